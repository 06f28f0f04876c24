/*
 * Plain holder pairing a display name with an image name, both public and mutable.
 */
package com.ralvodor.timer.model;

public class Class_more {

    public String name_more;
    public String name_img;

    public Class_more() {
    }

    public Class_more(String name_more, String name_img) {

        this.name_more = name_more;
        this.name_img = name_img;
    }
}
