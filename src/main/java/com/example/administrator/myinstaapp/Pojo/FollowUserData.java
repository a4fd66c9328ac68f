/*
 * Gson binds these fields by name, so data, pagination and next_cursor must match the JSON keys; a
 * missing next_cursor stays null.
 */
package com.example.administrator.myinstaapp.Pojo;

import java.util.List;

/**
 * One page of the follows or followed-by list. On the last page pagination has no next_cursor.
 */
public class FollowUserData {

    public List<FollowUserDataType> data;
    public Pagination pagination;

    public static class Pagination {
        public String next_cursor;
    }
}
