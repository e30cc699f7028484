/*
 * Plain record of one story row, filled field by field.
 */
package com.zalvalix.pojo;

public class Story {

    public int story_id;
    public String title, description, words, date;
}
