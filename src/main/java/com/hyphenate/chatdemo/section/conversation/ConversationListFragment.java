package com.hyphenate.chatdemo.section.conversation;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.blankj.utilcode.util.GsonUtils;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chatdemo.DemoHelper;
import com.hyphenate.chatdemo.common.interfaceOrImplement.OnResourceParseCallback;
import com.hyphenate.chatdemo.common.livedatas.LiveDataBus;
import com.hyphenate.chatdemo.common.net.Resource;
import com.hyphenate.chatdemo.common.utils.ToastUtils;
import com.hyphenate.chatdemo.section.base.BaseActivity;
import com.hyphenate.chatdemo.section.chat.activity.ChatActivity;
import com.hyphenate.chatdemo.section.chat.viewmodel.MessageViewModel;
import com.hyphenate.chatdemo.section.conversation.viewmodel.ConversationListViewModel;
import com.hyphenate.chatdemo.section.dialog.DemoDialogFragment;
import com.hyphenate.chatdemo.section.dialog.SimpleDialogFragment;
import com.hyphenate.chatdemo.section.message.SystemMsgsActivity;
import com.hyphenate.easeui.manager.EaseSystemMsgManager;
import com.hyphenate.easeui.model.EaseEvent;
import com.hyphenate.easeui.modules.conversation.EaseConversationListFragment;
import com.hyphenate.easeui.modules.conversation.model.EaseConversationInfo;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.draverex.client.R;
import com.draverex.client.bean.MessageListResult;
import com.draverex.client.event.MessageEvent;
import com.draverex.client.http.LocalDao;
import com.draverex.client.http.NetBaseStatus;
import com.draverex.client.http.RequestManagerImpl;
import com.draverex.client.http.ServerDao;
import com.draverex.client.ui.msg.BookingNotifyListActivity;
import com.draverex.client.ui.msg.LogisticsNotifyListActivity;
import com.draverex.client.util.ImUtil;
import com.draverex.client.util.LogOut;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Conversation list with a header of service, logistics and ask entries above it. It implements
 * RequestManagerImpl so that ServerDao replies come back through onSuccess and onFail, keyed by
 * request type.
 */
public class ConversationListFragment extends EaseConversationListFragment implements View.OnClickListener, RequestManagerImpl {
    RelativeLayout layService;
    TextView tvMsgContentBooking;
    TextView tvMsgTitleBooking;
    TextView tvMsgCountService;
    RelativeLayout layLogistics;
    TextView tvMsgCountLogistics;
    TextView tvMsgContentLogistics;
    TextView tvMsgAsk;
    TextView tvMsgContentAsk;
    RelativeLayout layAsk;

    private ConversationListViewModel mViewModel;
    private ServerDao dao;

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // The isRegistered check is needed because EventBus throws if the same subscriber
        // registers twice.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        dao = new ServerDao(getActivity());

        View headerView = LayoutInflater.from(mContext).inflate(R.layout.include_msg_header, null);
        tvMsgCountService = headerView.findViewById(R.id.tvMsgCountService);
        tvMsgTitleBooking = headerView.findViewById(R.id.tvMsgTitleBooking);
        tvMsgContentBooking = headerView.findViewById(R.id.tvMsgContentBooking);
        layService = headerView.findViewById(R.id.layService);
        tvMsgCountLogistics = headerView.findViewById(R.id.tvMsgCountLogistics);
        tvMsgContentLogistics = headerView.findViewById(R.id.tvMsgContentLogistics);
        layLogistics = headerView.findViewById(R.id.layLogistics);
        tvMsgAsk = headerView.findViewById(R.id.tvMsgAsk);
        tvMsgContentAsk = headerView.findViewById(R.id.tvMsgContentAsk);
        layAsk = headerView.findViewById(R.id.layAsk);
        // Index 0 puts the header above the conversation list inside llRoot.
        llRoot.addView(headerView, 0);

        conversationListLayout.getListAdapter().setEmptyLayoutId(R.layout.ease_layout_default_no_data);

        // initData dereferences mViewModel, so the view model must be set before initData runs.
        initViewModel();
        getNetData();
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // Pull-to-refresh also refetches the service header, not only the conversations.
        getNetData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initView, so events stop reaching a destroyed fragment.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefresh(MessageEvent event) {
        if (event.type == MessageEvent.KEY_REFRESH_MESSAGE_SERVICE_COUNT)
            getNetData();
    }

    private void getNetData() {
        // Type 1 is the tag that onSuccess matches to parse the service message reply.
        dao.getServiceMsgFirst(1,  this);
    }

    @Override
    public void onSuccess(String result, int type) {
        // Reloads the list on every successful reply of any type, before the body is parsed, so a
        // malformed body still refreshes the conversations.
        conversationListLayout.loadDefaultData();
        if (type == 1) {
            MessageListResult ret = GsonUtils.fromJson(result, MessageListResult.class);
            // With no parsed result or no data, only the badge is hidden. The booking title and
            // content keep whatever they showed before.
            if (ret == null || ret.data == null) {
                tvMsgCountService.setVisibility(View.GONE);
                return;
            }
            // The count is compared as text: null, empty or exactly "0" hides the badge, and any
            // other string is shown as is, so "12" shows "12".
            if (TextUtils.isEmpty(ret.data.no_read_num) || "0".equals(ret.data.no_read_num)) {
                tvMsgCountService.setVisibility(View.GONE);
            } else {
                LocalDao.setMessageReadState();
                tvMsgCountService.setVisibility(View.VISIBLE);
                tvMsgCountService.setText(ret.data.no_read_num);
            }
            // Without newest_info the previous booking title and content stay on screen.
            if (ret.data.newest_info != null) {
                tvMsgTitleBooking.setText(ret.data.newest_info.title);
                tvMsgContentBooking.setText(ret.data.newest_info.push_msg);
            }
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem item, int position) {
        EaseConversationInfo conversationInfo = conversationListLayout.getItem(position);
        // Only EMConversation items handle these three menu ids here. Other item kinds and other
        // ids fall through to super.
        if(conversationInfo.getInfo() instanceof EMConversation) {
            switch (item.getItemId()) {
                case R.id.action_con_cancel_top://取消置顶
                    conversationListLayout.cancelConversationTop(position, conversationInfo);
                    return true;
                case R.id.action_con_delete://删除
                    showDeleteDialog(position, conversationInfo);
                    return true;
                case R.id.action_con_make_top://置顶
                    conversationListLayout.makeConversationTop(position, conversationInfo);
                    return true;
            }
        }

        return super.onMenuItemClick(item, position);
    }

    private void showDeleteDialog(int position, EaseConversationInfo conversationInfo) {
        // mContext is cast to BaseActivity, so a host of any other type throws ClassCastException.
        new SimpleDialogFragment.Builder((BaseActivity) mContext)
                .setTitle(R.string.delete_conversation)
                .setOnConfirmClickListener(R.string.delete, new DemoDialogFragment.OnConfirmClickListener() {
                    @Override
                    public void onConfirmClick(View view) {
                        conversationListLayout.deleteConversation(position, conversationInfo);
                        // Posted after deletion so that listeners on "conversation_delete" can
                        // reload.
                        LiveDataBus.get().with("conversation_delete").postValue(new EaseEvent("conversation_delete", EaseEvent.TYPE.MESSAGE));
                    }
                })
                .showCancelButton(true)
                .show();
    }

    @Override
    public void initListener() {
        super.initListener();
        layService.setOnClickListener(this);
        layLogistics.setOnClickListener(this);
        layAsk.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // On first install with no local conversations, the list is fetched from the server
        // instead of loading local data. The result arrives through getConversationInfoObservable,
        // which calls setData.
        if(DemoHelper.getInstance().isFirstInstall() && EMClient.getInstance().chatManager().getAllConversations().isEmpty()) {
            mViewModel.fetchConversationsFromServer();
            return;
        }
        super.initData();
    }

    private void initViewModel() {
        //delete message
        mViewModel = new ViewModelProvider(this).get(ConversationListViewModel.class);
        mViewModel.getDeleteObservable().observe(getViewLifecycleOwner(), response -> {
            parseResource(response, new OnResourceParseCallback<Boolean>() {
                @Override
                public void onSuccess(Boolean data) {
                    LiveDataBus.get().with("message_change").postValue(new EaseEvent("message_change", EaseEvent.TYPE.MESSAGE));
                    conversationListLayout.loadDefaultData();
                }
            });
        });
        //read message
        mViewModel.getReadObservable().observe(getViewLifecycleOwner(), response -> {
            parseResource(response, new OnResourceParseCallback<Boolean>() {
                @Override
                public void onSuccess(Boolean data) {
                    LiveDataBus.get().with("message_change").postValue(new EaseEvent("message_change", EaseEvent.TYPE.MESSAGE));
                    conversationListLayout.loadDefaultData();
                }
            });
        });
        mViewModel.getConversationInfoObservable().observe(getViewLifecycleOwner(), response -> {
            parseResource(response, new OnResourceParseCallback<List<EaseConversationInfo>>(true) {
                @Override
                public void onSuccess(List<EaseConversationInfo> data) {
                    conversationListLayout.setData(data);
                }
            });
        });
        //refer message change
        MessageViewModel messageViewModel = new ViewModelProvider(this).get(MessageViewModel.class);
        LiveDataBus liveDataBus = messageViewModel.getMessageChange();

        // Every observer is bound to the view lifecycle and is removed when the view is destroyed.
        liveDataBus.with("notify_change", EaseEvent.class).observe(getViewLifecycleOwner(), this::loadList);
        liveDataBus.with("message_change", EaseEvent.class).observe(getViewLifecycleOwner(), this::loadList);
        liveDataBus.with("group_change", EaseEvent.class).observe(getViewLifecycleOwner(), this::loadList);
        liveDataBus.with("chat_room_change", EaseEvent.class).observe(getViewLifecycleOwner(), this::loadList);
        liveDataBus.with("conversation_delete", EaseEvent.class).observe(getViewLifecycleOwner(), this::loadList);
        liveDataBus.with("conversation_read", EaseEvent.class).observe(getViewLifecycleOwner(), this::loadList);
        liveDataBus.with("contact_change", EaseEvent.class).observe(getViewLifecycleOwner(), this::loadList);
        liveDataBus.with("contact_add", EaseEvent.class).observe(getViewLifecycleOwner(), this::loadList);
        liveDataBus.with("contact_update", EaseEvent.class).observe(getViewLifecycleOwner(), this::loadList);
        // These channels carry Boolean values. refreshList reloads only on true and ignores null
        // and false.
        liveDataBus.with("message_call_save", Boolean.class).observe(getViewLifecycleOwner(), this::refreshList);
        liveDataBus.with("message_not_send", Boolean.class).observe(getViewLifecycleOwner(), this::refreshList);
    }

    private void refreshList(Boolean event) {
        if(event == null) {
            return;
        }
        if(event) {
            conversationListLayout.loadDefaultData();
        }
    }

    private void loadList(EaseEvent change) {
        LogOut.d("环信", "loadList -----");
        if(change == null) {
            return;
        }
        LogOut.d("环信    loadList", change.event);
        // Only these kinds of change reload the list. Any other event on the observed channels is
        // ignored.
        if(change.isMessageChange() || change.isNotifyChange() || change.isGroupLeave() || change.isChatRoomLeave() || change.isContactChange() || change.type == EaseEvent.TYPE.CHAT_ROOM || change.isGroupChange()) {
            conversationListLayout.loadDefaultData();
        }
    }

    public <T> void parseResource(Resource<T> response, OnResourceParseCallback<T> callback) {
        // Forwards only when the host is a BaseActivity. Otherwise the callback never runs.
        if(mContext instanceof BaseActivity) {
            ((BaseActivity)mContext).parseResource(response, callback);
        }
    }

    public void showToast(String message) {
        ToastUtils.showToast(message);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layService:
                startActivity(new Intent(mContext, BookingNotifyListActivity.class));
                // Opening the booking list also posts a state refresh with the value true to
                // EventBus subscribers.
                EventBus.getDefault().post(new MessageEvent(MessageEvent.KEY_REFRESH_INDEX_MSG_STATE, true));
                break;
            case R.id.layLogistics:
                startActivity(new Intent(mContext, LogisticsNotifyListActivity.class));
                break;

            case R.id.layAsk:
                ImUtil.chatVideo(mContext, "d_00000000000");
                break;
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        super.onItemClick(view, position);
        EaseConversationInfo conversationInfo = conversationListLayout.getItem(position);
        Object info = conversationInfo.getInfo();
        if(info instanceof EMConversation) {
            // System conversations open the system message screen instead of a chat.
            if(EaseSystemMsgManager.getInstance().isSystemConversation((EMConversation) info)) {
                SystemMsgsActivity.actionStart(mContext);
            }else {
                ChatActivity.actionStart(mContext, ((EMConversation) info).conversationId(), EaseCommonUtils.getChatType((EMConversation) info));
            }
        }
    }

    @Override
    public void notifyItemChange(int position) {
        super.notifyItemChange(position);
        // After an item changes, others are told through "message_change", which this fragment
        // also observes.
        LiveDataBus.get().with("message_change").postValue(new EaseEvent("message_change", EaseEvent.TYPE.MESSAGE));
    }

    @Override
    public void notifyAllChange() {
        super.notifyAllChange();
    }

    @Override
    public void onFail(NetBaseStatus status, int type) {

    }
}
