/*
 * Gson fills id and username; isSelected has no JSON key, so parsed accounts start unselected.
 */
package com.example.administrator.myinstaapp.Pojo;

/**
 * One account of a page. isSelected is the screen's own: it marks a row picked for a batch.
 */
public class FollowUserDataType {

    public String id;
    public String username;
    public boolean isSelected;
}
