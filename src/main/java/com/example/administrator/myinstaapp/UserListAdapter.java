/*
 * Binds each account to a row_user row, reusing recycled rows, and points every row's unfollow
 * button at one shared listener that finds its account through the position tag.
 */
package com.example.administrator.myinstaapp;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.example.administrator.myinstaapp.Pojo.FollowUserDataType;

import follow.unfollow.R;

import java.util.List;

/**
 * A row per account: its user name and an unfollow button. The button carries the row position
 * under key R.string.app_name. A row picked for a batch has its own background.
 */
public class UserListAdapter extends ArrayAdapter<FollowUserDataType> {

    private final View.OnClickListener unfollowListener;

    public UserListAdapter(Context context, List<FollowUserDataType> users, View.OnClickListener unfollowListener) {
        // Resource 0 is never used because getView inflates row_user itself.
        super(context, 0, users);
        this.unfollowListener = unfollowListener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row keeps its old text, tag and background, so each of them is set again
        // below.
        View row = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(R.layout.row_user, parent, false);
        FollowUserDataType user = getItem(position);
        ((TextView) row.findViewById(R.id.username)).setText(user.username);
        View button = row.findViewById(R.id.btn_row_unfollow);
        // Keys for setTag must be resource ids; the listener reads the boxed position back to find
        // the account.
        button.setTag(R.string.app_name, position);
        button.setOnClickListener(unfollowListener);
        row.setBackgroundColor(user.isSelected
                ? getContext().getResources().getColor(R.color.rowSelected) : Color.TRANSPARENT);
        return row;
    }
}
