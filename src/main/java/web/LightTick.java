package web;

import java.io.Serializable;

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
     * An empty field stays in its place, so a blank title reads as "".
     */
    LightTick(String exportString) {
        String[] field = exportString.split(";", -1);
        course_Id = Integer.parseInt(field[0]);
        courseEdition_Id = Integer.parseInt(field[1]);
        lecture_Id = Integer.parseInt(field[2]);
        content_Id = Integer.parseInt(field[3]);
        time = Integer.parseInt(field[4]);
        content_Title = field[5];
        content_ClassName = field[6];
    }
}
