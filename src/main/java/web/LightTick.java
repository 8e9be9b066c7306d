package web;

import java.io.Serializable;
import java.util.StringTokenizer;

/**
 * One slide entry, parsed from a single semicolon-separated export line.
 */
public final class LightTick implements Serializable {

    int course_Id;
    int courseEdition_Id;
    int lecture_Id;
    int content_Id;
    private int time;
    private String content_Title;
    private String content_ClassName;

    final String getClassName() {
        return content_ClassName;
    }

    final String getContent_Title() {
        return content_Title;
    }

    final int getTime() {
        return time;
    }

    /**
     * Fields are read in fixed order: course, edition, lecture, content, time, title, class name.
     * StringTokenizer skips empty fields, so a blank field shifts every later value.
     */
    LightTick(String exportString) {
        StringTokenizer st = new StringTokenizer(exportString, ";");
        course_Id = Integer.parseInt(st.nextToken());
        courseEdition_Id = Integer.parseInt(st.nextToken());
        lecture_Id = Integer.parseInt(st.nextToken());
        content_Id = Integer.parseInt(st.nextToken());
        time = Integer.parseInt(st.nextToken());
        content_Title = st.nextToken();
        content_ClassName = st.nextToken();
    }
}
