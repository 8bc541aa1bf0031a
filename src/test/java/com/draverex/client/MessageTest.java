/*
 * Exercises the message centre, the notification lists, chat with a doctor and the video call
 * through the app's screens, backed by the shared test server's message table and the EMClient
 * chat client. A @Before step logs chat out and trims the message table to its three seed rows,
 * because both outlive each test. Most tests log in through login(), which also deletes every chat
 * conversation, then open screens with screen() and read them back through shown(). started() and
 * deny() wait for the activity starts and permission results that these screens produce
 * asynchronously. send() adds chat messages with a short sleep so their times differ and the
 * conversation order is fixed.
 */
package com.draverex.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupMenu;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import backend.MessageApi;

import com.draverex.client.http.LocalDao;
import com.draverex.client.ui.ask.BookingOrderDetailActivity;
import com.draverex.client.ui.msg.AnswerNotifyListActivity;
import com.draverex.client.ui.msg.BookingNotifyListActivity;
import com.draverex.client.ui.msg.ChatActivity;
import com.draverex.client.ui.msg.LogisticsNotifyListActivity;
import com.draverex.client.ui.msg.MsgCenterActivity;
import com.draverex.client.ui.msg.QuestionActivity;
import com.draverex.client.ui.order.OrderDetailActivity;
import com.draverex.client.ui.pub.BindPhoneActivity;
import com.draverex.client.ui.pub.LoginActivity;
import com.draverex.client.ui.pub.MainActivity;
import com.draverex.client.ui.pub.SettingsActivity;
import com.draverex.client.ui.vip.VipOrderDetailActivity;
import com.draverex.client.util.ImUtil;
import com.google.gson.JsonObject;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chatdemo.section.av.VideoCallActivity;
import com.hyphenate.chatdemo.section.message.SystemMsgsActivity;
import com.hyphenate.easeui.interfaces.EaseMessageCallback;
import com.hyphenate.easeui.modules.conversation.EaseConversationListLayout;
import com.yanzhenjie.permission.bridge.BridgeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

/** Messages and chat: message centre, service notifications, chat with a doctor, video call. */
@RunWith(RobolectricTestRunner.class)
public class MessageTest extends AppTestSupport {
    /**
     * The seed member's phone, which is also the chat user name expected after login, as the first
     * test asserts.
     */
    private static final String PHONE = "13800000000";
    /**
     * Chat id of the enquiry doctor: enquiryOrders serves it without its first two characters as
     * doctor_phone, and the chat intent the app starts carries it back whole.
     */
    private static final String DOCTOR = "d_13900000001";

    /** The chat stand-in and the backend outlive a test: start logged out, with the seed messages. */
    @Before
    public void noChatSessionAndSeedMessagesOnly() {
        ImUtil.loginOut();
        List<JsonObject> messages = server.store().table(MessageApi.TABLE);
        // Keeps rows 0 to 2 and drops any notices earlier tests added; the table must hold at
        // least three rows, or subList throws.
        messages.subList(3, messages.size()).clear();
    }

    private static void idle() {
        // Runs the tasks already due on the main looper without moving its clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Extras are read as key and value pairs, so ("order_id", "21") puts one string extra; an odd
     * count fails on extras[i + 1].
     */
    private static Activity screen(Class<?> type, String... extras) {
        Intent intent = new Intent(app(), type);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return open(intent);
    }

    /**
     * Texts under the window's decor view, in the order the tests index into, for example
     * subList(1, 4).
     */
    private static List<String> shown(Activity a) {
        return texts(a.getWindow().getDecorView());
    }

    /** Logs the seed member in through LoginActivity; the next started activity is MainActivity. */
    private static Activity login() {
        // Waiting for the login screen to finish means the app login has completed before
        // conversations are deleted.
        Activity login = login(PHONE, "123456");
        waitFor(login::isFinishing);
        // Deletes every conversation the chat user holds, so each test starts with an empty
        // conversation list whatever ran before it.
        for (String id : EMClient.getInstance().chatManager().getAllConversations().keySet()) {
            EMClient.getInstance().chatManager().deleteConversation(id);
        }
        return login;
    }

    private static void loginOnly() {
        login();
        // Drops the queued MainActivity start, so a later started() sees only what the test itself
        // triggers.
        shadowOf(app()).clearNextStartedActivities();
    }

    private static void grant() {
        // Grants the two permissions the chat and call entries ask for, so they go ahead without a
        // permission screen.
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** Answers the permission request that AndPermission opens with a denial. */
    private static void deny() {
        // AndPermission asks through BridgeActivity; Robolectric only queues that intent, so the
        // test builds the activity from it and answers the request itself.
        waitFor(() -> shadowOf(app()).peekNextStartedActivity() != null);
        Activity bridge = Robolectric.buildActivity(BridgeActivity.class, shadowOf(app()).getNextStartedActivity()).setup().get();
        ShadowActivity.PermissionsRequest r = shadowOf(bridge).getLastRequestedPermission();
        // -1 for both entries denies the two permissions; the bridge passes this back to the app,
        // which shows the failure toast waited for below.
        bridge.onRequestPermissionsResult(r.requestCode, r.requestedPermissions, new int[]{-1, -1});
        // Clears anything else queued, so later checks do not mistake it for the screen the test
        // expects.
        shadowOf(app()).clearNextStartedActivities();
        waitFor(() -> "聊天相关权限获取失败，请重试".equals(toast()));
    }

    private static Intent started() {
        // Waits because screens start their next activity after asynchronous work;
        // getNextStartedActivity then removes the intent, so each call sees the next start.
        waitFor(() -> shadowOf(app()).peekNextStartedActivity() != null);
        return shadowOf(app()).getNextStartedActivity();
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View root, Class<T> type) {
        // Depth first, children in order, so the first match in layout order wins; null when
        // nothing under root has the type.
        if (type.isInstance(root)) {
            return (T) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A swipe down on the list below root: SwipeRefreshLayout tells its listener. */
    static void pull(View root) throws Exception {
        SwipeRefreshLayout refresh = find(root, SwipeRefreshLayout.class);
        refresh.setRefreshing(true);
        // The refresh listener has no public getter, so reflection reads the private mListener
        // field; setRefreshing(true) only shows the spinner and does not call the listener, which
        // is why it is called by hand.
        Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(refresh)).onRefresh();
    }

    private static View row(RecyclerView list, int position) {
        // Scrolling and then idling make the list bind the row; findViewHolderForAdapterPosition
        // gives null for an unbound position, and .itemView would then throw.
        list.scrollToPosition(position);
        idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Order detail data for the chat jobs (its real path belongs to the enquiry area); order 22 has no doctor account. */
    private static void enquiryOrders() {
        // Serves order detail for every id, with order number "E" plus the id and the doctor's
        // name; id 22 gets no im_info, so the app has no doctor account for it.
        server.route("api/enquiry_order/getEnquiryOrderInfo", req -> {
            JsonObject o = new JsonObject();
            o.addProperty("id", req.opt("order_id"));
            o.addProperty("order_no", "E" + req.opt("order_id"));
            o.addProperty("doctor_name", "王医生");
            if (!"22".equals(req.opt("order_id"))) {
                JsonObject im = new JsonObject();
                // DOCTOR without its first two characters, 13900000001; the chat test checks that
                // the app's intent id is DOCTOR again.
                im.addProperty("doctor_phone", DOCTOR.substring(2));
                o.add("im_info", im);
            }
            return o;
        });
    }

    private static Activity orderDetail(String id) {
        Activity detail = screen(OrderDetailActivity.class, "order_id", id);
        // Waits until the detail shows its number, E21 for id 21, so the order has loaded before
        // its buttons are used.
        waitFor(() -> shown(detail).contains("E" + id));
        return detail;
    }

    @Test
    public void chatSessionFollowsAppLoginAndLogout() {
        loginOnly();
        assertEquals(PHONE, EMClient.getInstance().getCurrentUser());
        assertEquals(PHONE, LocalDao.getLocalUserMap().get("im_user"));

        Activity settings = screen(SettingsActivity.class);
        // The exit button asks for confirmation; the positive button logs out, which ends the chat
        // session and starts LoginActivity.
        settings.findViewById(R.id.btnExit).performClick();
        ((AlertDialog) dialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertNull(EMClient.getInstance().getCurrentUser());
        assertEquals(LoginActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void appLoginEndsAnotherUsersChatSessionAndOpensItsOwn() {
        // A chat session for a different user exists before the app login; after loginOnly the
        // chat user is the member's phone, so the app login replaced it.
        EMClient.getInstance().login("13700000009", "", new EaseMessageCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onSuccess(EMMessage message, int resultCode) {
            }
        });
        loginOnly();
        assertEquals(PHONE, EMClient.getInstance().getCurrentUser());
    }

    @Test
    public void weChatBindPhoneLoginAlsoOpensTheChatSession() {
        // Answers the bind call with a new session token for the member found by the posted phone,
        // so the bind screen finishes logged in.
        server.route("/index/index/wechatBindPhone", req -> {
            JsonObject data = new JsonObject();
            data.addProperty("token", req.store.newSession(req.store.memberByPhone(req.opt("phone")).get("id").getAsString()));
            return data;
        });
        Activity bind = screen(BindPhoneActivity.class, "wechat_id", "wx1");
        ((EditText) bind.findViewById(R.id.edPhone)).setText(PHONE);
        ((EditText) bind.findViewById(R.id.edVerifyCode)).setText("1234");
        ((EditText) bind.findViewById(R.id.edPsw)).setText("123456");
        ((EditText) bind.findViewById(R.id.edPswAgain)).setText("123456");
        bind.findViewById(R.id.tvRegister).performClick();
        waitFor(bind::isFinishing);
        assertEquals(PHONE, EMClient.getInstance().getCurrentUser());
    }

    @Test
    public void messageCentreShowsServiceHeaderAndRefreshes() throws Exception {
        // login() left MainActivity queued, so next gives the main screen.
        Activity main = next(login());
        main.findViewById(R.id.imgMsg).performClick();
        Activity centre = next(main);
        assertEquals(MsgCenterActivity.class, centre.getClass());
        waitFor(() -> shown(centre).contains("VIP服务已开通"));
        // Texts 1 to 3 form the service header: the latest notice's title, its content and the
        // unread count, 2; the empty text shows that no conversation exists yet.
        assertEquals(Arrays.asList("VIP服务已开通", "洁牙套餐可以预约使用了", "2"), shown(centre).subList(1, 4));
        assertTrue(shown(centre).contains("暂无数据"));

        // A new notice and a doctor message appear only after pull calls the refresh listener; the
        // header then shows the new notice and the count rises to 3.
        MessageApi.notify(server.store(), "1", "2", "23", "问诊已接诊", "医生已接诊");
        send(DOCTOR, "复诊时间确认");
        pull(centre.getWindow().getDecorView());
        waitFor(() -> shown(centre).contains("问诊已接诊"));
        assertEquals(Arrays.asList("问诊已接诊", "医生已接诊", "3"), shown(centre).subList(1, 4));
        assertTrue(shown(centre).containsAll(Arrays.asList(DOCTOR, "复诊时间确认")));
    }

    /** The layers of the home message icon's background: the icon, and the unread dot if any. */
    private static int iconLayers(ImageView icon) {
        return ((LayerDrawable) icon.getBackground()).getNumberOfLayers();
    }

    @Test
    public void homeMessageIconShowsTheUnreadDotOnlyWhileMessagesAreUnread() {
        Activity main = next(login());
        ImageView icon = main.findViewById(R.id.imgMsg);
        // Two of the three seed notices are unread.
        waitFor(() -> iconLayers(icon) == 2);
        // Opening the service list marks the notices read: back on the main screen the background
        // is a plain ColorDrawable with no dot layer, while the icon image still shows.
        icon.performClick();
        next(main).findViewById(R.id.layService).performClick();
        idle();
        assertTrue(icon.getBackground() instanceof ColorDrawable);
        assertTrue(icon.getDrawable() != null && icon.isShown());

        // Marks the unread seed notices read directly in the store, so a freshly opened
        // MainActivity draws one layer; finally restores them, because the store outlives the
        // test.
        List<JsonObject> unread = server.store().filterBy(MessageApi.TABLE, "read_status", "0");
        unread.forEach(m -> m.addProperty("read_status", "1"));
        try {
            ImageView read = screen(MainActivity.class).findViewById(R.id.imgMsg);
            settle();
            assertEquals(1, iconLayers(read));
        } finally {
            unread.forEach(m -> m.addProperty("read_status", "0"));
        }
    }

    @Test
    public void serviceNotificationsOpenTheirOrders() {
        loginOnly();
        Activity centre = screen(MsgCenterActivity.class);
        centre.findViewById(R.id.layService).performClick();
        Activity list = next(centre);
        assertEquals(BookingNotifyListActivity.class, list.getClass());
        waitFor(() -> shown(list).contains("预约挂号成功"));
        // Each notice shows as time, title and detail, newest first; subList(1, 7) covers the
        // first two notices.
        assertEquals(Arrays.asList("2024-05-03 11:00:00", "VIP服务已开通", "服务: 洁牙套餐",
                "2024-05-02 10:00:00", "问诊订单已支付", "问诊方式: 图文问诊"), shown(list).subList(1, 7));

        RecyclerView rows = list.findViewById(R.id.recyclerView);
        // Row i must start screens[i], and the detail opened from that intent must show orders[i].
        Class<?>[] screens = {VipOrderDetailActivity.class, OrderDetailActivity.class, BookingOrderDetailActivity.class};
        String[] orders = {"V202403010001", "EQ202405050001", "R202403030001"};
        for (int i = 0; i < 3; i++) {
            row(rows, i).performClick();
            Intent order = started();
            assertEquals(screens[i].getName(), order.getComponent().getClassName());
            Activity detail = open(order);
            String no = orders[i];
            waitFor(() -> shown(detail).contains(no));
        }
    }

    @Test
    public void notificationListPagesOnFullPagesAndRefreshStartsOver() throws Exception {
        loginOnly();
        // Ten notices on top of the three seeds: the first page holds ten rows, and reaching row 9
        // loads the other three, 13 in all.
        for (int i = 0; i < 10; i++) {
            MessageApi.notify(server.store(), "1", "2", "4" + i, "通知" + i, "内容" + i);
        }
        Activity list = screen(BookingNotifyListActivity.class);
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        SwipeRefreshLayout refresh = list.findViewById(R.id.refresh);
        waitFor(() -> rows.getAdapter().getItemCount() == 10);
        row(rows, 9);
        waitFor(() -> rows.getAdapter().getItemCount() == 13);
        // The refresh starts over from page one; reaching row 9 loads page two again, and the
        // count must end at exactly 13, not 23, so the refresh replaced the rows instead of adding
        // to them.
        pull(list.getWindow().getDecorView());
        waitFor(() -> !refresh.isRefreshing());
        row(rows, 9);
        waitFor(() -> rows.getAdapter().getItemCount() >= 13);
        assertEquals(13, rows.getAdapter().getItemCount());
    }

    @Test
    public void chatWithTheDoctorOfAnEnquiry() {
        loginOnly();
        enquiryOrders();
        grant();
        // Order 21 has im_info, so the ask button starts ChatActivity with id DOCTOR, and the
        // doctor's name is the screen's first text.
        Activity detail = orderDetail("21");
        detail.findViewById(R.id.tvAskDoctor).performClick();
        Intent intent = started();
        assertEquals(ChatActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(DOCTOR, intent.getStringExtra("id"));
        Activity chat = open(intent);
        assertEquals("王医生", shown(chat).get(0));

        ((EditText) chat.findViewById(R.id.demo_input)).setText("医生您好，牙疼三天了");
        chat.findViewById(R.id.demo_send).performClick();
        idle();
        assertTrue(shown(chat).contains("医生您好，牙疼三天了"));

        // The sent text shows up as the latest message of the DOCTOR conversation in the message
        // centre.
        Activity centre = screen(MsgCenterActivity.class);
        idle();
        assertTrue(shown(centre).containsAll(Arrays.asList(DOCTOR, "医生您好，牙疼三天了")));
    }

    @Test
    public void chatAndCallChecksShowTheirMessages() {
        loginOnly();
        enquiryOrders();
        shadowOf(app()).denyPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        // With no doctor account for order 22, a toast appears and nothing is started, before any
        // permission is asked for.
        orderDetail("22").findViewById(R.id.tvAskDoctor).performClick();
        assertEquals("医生问诊账号信息获取异常，请重试", toast());
        assertNull(shadowOf(app()).peekNextStartedActivity());

        orderDetail("21").findViewById(R.id.tvAskDoctor).performClick();
        // With the permissions denied, both the ask button and the centre's video entry end on the
        // permission failure toast; the reset in between makes the second deny wait for a new
        // toast.
        deny();
        ShadowToast.reset();
        screen(MsgCenterActivity.class).findViewById(R.id.layAsk).performClick();
        deny();
        assertNull(shadowOf(app()).peekNextStartedActivity());
    }

    @Test
    public void conversationsOpenPinUnpinAndDelete() throws Exception {
        loginOnly();
        // Sent in this order, the conversations are listed newest first: DOCTOR, then
        // d_13900000002, then system_message.
        send("system_message", "系统通知");
        send("d_13900000002", "第一条");
        send(DOCTOR, "第二条");
        Activity centre = screen(MsgCenterActivity.class);
        EaseConversationListLayout list = find(centre.getWindow().getDecorView(), EaseConversationListLayout.class);
        assertEquals(Arrays.asList(DOCTOR, "第二条"), texts(row(list, 0)));

        // An ordinary conversation opens the demo chat screen with chat type 1; the system_message
        // row opens the system message list instead.
        row(list, 1).performClick();
        Intent chat = started();
        assertEquals(com.hyphenate.chatdemo.section.chat.activity.ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("d_13900000002", chat.getStringExtra("conversationId"));
        assertEquals(1, chat.getIntExtra("chatType", 0));
        row(list, 2).performClick();
        assertEquals(SystemMsgsActivity.class.getName(), started().getComponent().getClassName());

        // Pinning row 1 moves it to the top; unpinning it returns the list to time order, with
        // DOCTOR first.
        menu(list, 1, R.id.action_con_make_top);
        assertEquals("d_13900000002", texts(row(list, 0)).get(0));
        menu(list, 0, R.id.action_con_cancel_top);
        assertEquals(DOCTOR, texts(row(list, 0)).get(0));

        // Delete asks through a dialog fragment tagged "dialog"; confirming removes DOCTOR from
        // the list and from the chat manager, which leaves two rows.
        menu(list, 0, R.id.action_con_delete);
        View dialog = ((MsgCenterActivity) centre).getSupportFragmentManager().findFragmentByTag("dialog").requireView();
        assertEquals("删除会话", texts(dialog).get(0));
        dialog.findViewById(R.id.demo_dialog_confirm).performClick();
        idle();
        assertEquals("d_13900000002", texts(row(list, 0)).get(0));
        assertEquals(2, list.getAdapter().getItemCount());
        assertFalse(EMClient.getInstance().chatManager().getAllConversations().containsKey(DOCTOR));
    }

    /** A text the current chat user sends (its time orders the conversation list). */
    private static void send(String to, String text) throws InterruptedException {
        // The 5 ms sleep gives each message a later time than the one before, so the conversation
        // order the tests assert is fixed.
        Thread.sleep(5);
        EMClient.getInstance().chatManager().sendMessage(EMMessage.createTxtSendMessage(text, to));
    }

    private static void menu(RecyclerView list, int position, int item) {
        // A long press opens the row's PopupMenu; the latest popup's listener is then called with
        // the chosen item, because no menu tap is simulated.
        row(list, position).performLongClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
        idle();
    }

    @Test
    public void videoCallFromTheMessageCentre() {
        loginOnly();
        grant();
        screen(MsgCenterActivity.class).findViewById(R.id.layAsk).performClick();
        Activity call = open(started());
        assertEquals(VideoCallActivity.class, call.getClass());
        // The call screen's first two texts are the callee's id and the call label.
        assertEquals(Arrays.asList("d_00000000000", "视频通话"), shown(call).subList(0, 2));
    }

    @Test
    public void logisticsAnswerAndQuestionScreensShowNothingYet() {
        loginOnly();
        Activity centre = screen(MsgCenterActivity.class);
        centre.findViewById(R.id.layLogistics).performClick();
        Activity logistics = next(centre);
        assertEquals(LogisticsNotifyListActivity.class, logistics.getClass());
        // Lists with nothing to show display their empty texts.
        assertTrue(shown(logistics).contains("暂无数据"));
        assertTrue(shown(screen(AnswerNotifyListActivity.class)).contains("暂无数据"));
        assertTrue(shown(screen(QuestionActivity.class)).contains("暂无提问"));
    }
}
