// Part of the stand-in for Airship's Message Center (not served by Maven here): the inbox screen
// that showMessageCenter() opens, a plain list of the inbox's message titles, or one line when the
// inbox is empty. The app's manifest declares it for the Message Center intent action.
package com.urbanairship.messagecenter;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class MessageCenterActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Messages");
        ListView list = new ListView(this);
        TextView empty = new TextView(this);
        empty.setText("No messages");
        empty.setPadding(48, 48, 48, 48);
        setContentView(list);
        addContentView(empty, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        list.setEmptyView(empty);
        MessageCenter.shared().getInbox().getMessagesPendingResult().addResultCallback(messages -> {
            List<String> titles = new ArrayList<>();
            for (Message message : messages) {
                if (!message.isDeleted() && !message.isExpired()) {
                    titles.add(message.getTitle());
                }
            }
            list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, titles));
        });
    }
}
