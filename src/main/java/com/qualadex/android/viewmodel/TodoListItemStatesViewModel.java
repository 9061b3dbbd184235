package com.qualadex.android.viewmodel;

import android.content.Context;

import androidx.annotation.NonNull;

import com.qualadex.android.AssetHelper;
import com.qualadex.android.TodoListHelper;
import com.qualadex.android.model.TodoListAsset;
import com.qualadex.android.model.TodoListItemState;

import java.util.ArrayList;

public class TodoListItemStatesViewModel extends BaseViewModel<ArrayList<TodoListItemState>> {

    private int mTodoListId;
    private String mTodoListType;
    /**
     * Written by both setters, so whichever setter ran last decides it.
     */
    private boolean bLoadAttachment;

    @Override
    public ArrayList<TodoListItemState> doWork(@NonNull Context context) {
        // If only setTodoListType ran, the id is still 0 and this lookup comes first anyway.
        TodoListAsset todoList = AssetHelper.loadTodoListAsset(context, mTodoListId);
        if (todoList == null) {
            todoList = AssetHelper.loadTodoListAsset(context, mTodoListType);
        }
        if (todoList != null) {
            // Regenerate the todo list before loading its active item states
            TodoListHelper.generateTodoList(context, todoList, false);
            return AssetHelper.loadActiveTodoListItemStatesForListId(context, todoList, true, true, bLoadAttachment);
        }
        return null;
    }

    public void setTodoListId(int todoListId, boolean bLoadAttachment) {
        this.mTodoListId = todoListId;
        this.bLoadAttachment = bLoadAttachment;
    }

    public void setTodoListType(String todoListType, boolean bLoadAttachment) {
        mTodoListType = todoListType;
        this.bLoadAttachment = bLoadAttachment;
    }
}
