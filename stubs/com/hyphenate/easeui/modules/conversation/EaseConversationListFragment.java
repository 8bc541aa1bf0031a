// Stand-in for EaseUI's EaseConversationListFragment (com.hyphenate.easeui.modules.conversation):
// the device's conversation list in a pull-to-refresh, built in code, with a long-press menu to
// pin, unpin or delete a conversation. Subclasses hook into initView/initListener/initData and the
// click and menu callbacks.
package com.hyphenate.easeui.modules.conversation;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupMenu;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.hyphenate.easeui.modules.conversation.model.EaseConversationInfo;

public class EaseConversationListFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, EaseConversationListLayout.OnConversationListener {
    protected Context mContext;
    /** Root of the screen; the list sits in it, subclasses may add views such as a header. */
    protected LinearLayout llRoot;
    protected SwipeRefreshLayout srlRefresh;
    protected EaseConversationListLayout conversationListLayout;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        llRoot = new LinearLayout(inflater.getContext());
        llRoot.setOrientation(LinearLayout.VERTICAL);
        return llRoot;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(savedInstanceState);
        initListener();
        initData();
    }

    /**
     * Adds the pull-to-refresh list to llRoot.
     */
    public void initView(Bundle savedInstanceState) {
        srlRefresh = new SwipeRefreshLayout(mContext);
        conversationListLayout = new EaseConversationListLayout(mContext);
        srlRefresh.addView(conversationListLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        llRoot.addView(srlRefresh, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
    }

    public void initListener() {
        srlRefresh.setOnRefreshListener(this);
        conversationListLayout.setOnConversationListener(this);
    }

    /**
     * Shows the conversations kept on this device.
     */
    public void initData() {
        conversationListLayout.loadDefaultData();
    }

    @Override
    public void onRefresh() {
        conversationListLayout.loadDefaultData();
        srlRefresh.setRefreshing(false);
    }

    @Override
    public void onItemClick(View view, int position) {
    }

    /**
     * Shows the row's menu: 置顶 or 取消置顶, and 删除. A choice goes to onMenuItemClick.
     */
    @Override
    public boolean onItemLongClick(View view, int position) {
        EaseConversationInfo info = conversationListLayout.getItem(position);
        PopupMenu popupMenu = new PopupMenu(mContext, view);
        Menu menu = popupMenu.getMenu();
        if (info.isTop()) {
            menu.add(Menu.NONE, menuId("action_con_cancel_top"), 0, "取消置顶");
        } else {
            menu.add(Menu.NONE, menuId("action_con_make_top"), 0, "置顶");
        }
        menu.add(Menu.NONE, menuId("action_con_delete"), 1, "删除");
        popupMenu.setOnMenuItemClickListener(item -> onMenuItemClick(item, position));
        popupMenu.show();
        return true;
    }

    /**
     * Handles a choice from the row menu; true when it was handled. Nothing is handled here.
     */
    public boolean onMenuItemClick(MenuItem item, int position) {
        return false;
    }

    @Override
    public void notifyItemChange(int position) {
    }

    @Override
    public void notifyAllChange() {
    }

    /**
     * The menu ids are the app's id resources of these names (this stand-in has no R of its own).
     */
    private int menuId(String name) {
        return getResources().getIdentifier(name, "id", mContext.getPackageName());
    }
}
