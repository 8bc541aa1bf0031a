/*
 * Robolectric tests for the main screen's knowledge tab: its category tabs, paged article lists, a
 * keyword search that reloads every category, the article screen with its web view and share
 * button, and a deleted article. knowledge() must run first in each test because it sets the main
 * and tab fields that page() and next(main) rely on. Each category's list is found through the
 * KnowledgeListFragment whose "id" argument matches. Tests that edit the seeded server store
 * restore it in finally so that the seed stays intact for later tests.
 */
package com.draverex.client;

import static com.draverex.client.DoctorTest.textsOf;
import static com.draverex.client.HomeTest.main;
import static com.draverex.client.HomeTest.row;
import static com.draverex.client.HomeTest.rows;
import static com.draverex.client.HomeTest.scrollToEnd;
import static com.draverex.client.HomeTest.share;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.draverex.client.bean.KnowledgeInfo;
import com.draverex.client.ui.knowledge.KnowledgeDetailActivity;
import com.draverex.client.ui.knowledge.KnowledgeListFragment;
import com.draverex.client.ui.main.KnowledgeFragment;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class KnowledgeTest extends AppTestSupport {

    /**
     * Set by knowledge(), then used to follow screens it opens.
     */
    private FragmentActivity main;
    /**
     * The KnowledgeFragment found by knowledge(); page() searches its child fragments.
     */
    private Fragment tab;

    /** The knowledge tab of the main screen, with its category tabs loaded. */
    private View knowledge() {
        main = (FragmentActivity) main();
        main.findViewById(R.id.rabtnKnowledge).performClick();
        tab = main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof KnowledgeFragment).findFirst().get();
        TabLayout tabs = tab.getView().findViewById(R.id.tabLayout);
        // Four category tabs mean the categories have loaded.
        waitFor(() -> tabs.getTabCount() == 4);
        return tab.getView();
    }

    /** The list of a category page ("" for 全部). */
    private RecyclerView page(String category) {
        for (Fragment f : tab.getChildFragmentManager().getFragments()) {
            // The page whose "id" argument equals the category; the all-articles page uses "".
            if (f instanceof KnowledgeListFragment && category.equals(f.getArguments().getString("id"))) {
                return f.getView().findViewById(R.id.recyclerView);
            }
        }
        // Fails the test, naming the category, when no such page fragment is present.
        throw new AssertionError(category);
    }

    private static List<String> titles(List<KnowledgeInfo> rows) {
        return rows.stream().map(k -> k.title).collect(Collectors.toList());
    }

    @Test
    public void articlesListByCategoryPageByPage() {
        TabLayout tabs = knowledge().findViewById(R.id.tabLayout);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            names.add(tabs.getTabAt(i).getText().toString());
        }
        assertEquals(asList("全部", "口腔保健", "儿童口腔", "种植修复"), names);
        tabs.getTabAt(1).select();
        // Selecting a tab also moves the pager to that page.
        assertEquals(1, ((ViewPager) tab.getView().findViewById(R.id.viewPager)).getCurrentItem());

        RecyclerView care = page("1");
        // Newest first, so the first page ends at lesson 3 and scrolling reaches the two oldest
        // lessons.
        List<String> first = titles(rows(care, 10));
        assertEquals(asList("牙线的正确用法", "口腔保健第11课"), first.subList(0, 2));
        assertEquals("口腔保健第3课", first.get(9));
        assertEquals(asList("牙线的正确用法", "2024-03-12 08:00:00", "已看：36"), texts(row(care, 0)));
        scrollToEnd(care);
        // The second page adds two rows, for twelve in all.
        assertEquals(asList("口腔保健第2课", "口腔保健第1课"), titles(rows(care, 12)).subList(10, 12));
        assertEquals("种植牙能用多久", HomeTest.<KnowledgeInfo>rows(page(""), 10).get(0).title);
        assertEquals(asList("窝沟封闭有必要吗", "儿童换牙期注意事项"), titles(rows(page("2"), 2)));
    }

    @Test
    public void aKeywordReloadsEveryCategoryAndAnEmptyOneClearsIt() {
        View knowledge = knowledge();
        // Lets the first loads finish so they cannot replace the keyword results.
        rows(page(""), 10);
        settle();
        EditText keyword = knowledge.findViewById(R.id.edSearch);
        keyword.setText("牙线");
        knowledge.findViewById(R.id.tv2Search).performClick();
        assertEquals(asList("牙线的正确用法"), titles(rows(page(""), 1)));
        assertEquals(asList("牙线的正确用法"), titles(rows(page("1"), 1)));
        // Waits for category 2 to empty out, after which its list shows only the empty-data text.
        rows(page("2"), 0);
        assertEquals(asList("暂无数据"), texts(page("2")));

        keyword.setText("");
        // An empty keyword sent through the keyboard action restores the full lists.
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        rows(page(""), 10);
        rows(page("2"), 2);
    }

    @Test
    public void anArticleShowsItsTextCountsTheViewAndItsShareNeedsWeChat() {
        knowledge();
        RecyclerView all = page("");
        rows(all, 10);
        row(all, 0).performClick();
        Activity article = next(main);
        assertEquals(KnowledgeDetailActivity.class, article.getClass());
        waitFor(() -> !texts(article.findViewById(R.id.tvName)).isEmpty());
        assertEquals(asList("种植牙能用多久", "2024-03-15 08:00:00", "已看：46"),
                textsOf(article.getWindow().getDecorView(), R.id.tvName, R.id.tvDate, R.id.tvReadNum));
        assertTrue(shadowOf((WebView) article.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data
                .contains("<p>种植牙能用多久：正文。</p>"));
        // The server's stored count for id "15" matches the 46 the screen shows.
        assertEquals(46, server.store().byId("knowledge", "15").get("view_count").getAsInt());
        assertEquals("聊天相关权限获取失败，请重试", share(article, false));
        assertEquals("您还没有安装微信", share(article, true));
    }

    @Test
    public void anArticleWithColoursAndPercentsReachesThePageWholeWithItsScriptOn() {
        JsonObject first = server.store().byId("knowledge", "15");
        String html = first.get("html_content").getAsString();
        // Colour codes, percent signs and an image are put in to check that the markup reaches the
        // web view unchanged.
        first.addProperty("html_content", "<p style=\"color:#c00\">九成（90%）种植牙可用十年</p><img src=\"a.png\">");
        try {
            knowledge();
            RecyclerView all = page("");
            rows(all, 10);
            row(all, 0).performClick();
            WebView page = next(main).findViewById(R.id.webView);
            waitFor(() -> shadowOf(page).getLastLoadDataWithBaseURL() != null);
            assertTrue(page.getSettings().getJavaScriptEnabled());
            assertEquals("UTF-8", shadowOf(page).getLastLoadDataWithBaseURL().encoding);
            // The stored markup must close the loaded page exactly, right before </body></html>.
            assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data
                    .endsWith("<p style=\"color:#c00\">九成（90%）种植牙可用十年</p><img src=\"a.png\"></body></html>"));
        } finally {
            // Puts the seeded markup back for the tests that follow.
            first.addProperty("html_content", html);
        }
    }

    @Test
    public void anArticleGoneFromTheServerShowsItsMessageAndCannotBeShared() {
        knowledge();
        RecyclerView all = page("");
        rows(all, 10);
        List<JsonObject> table = server.store().table("knowledge");
        // Removed after the list has loaded, so the row is still shown but its detail request
        // fails.
        JsonObject removed = table.remove(14);
        try {
            row(all, 0).performClick();
            Activity article = next(main);
            waitFor(() -> "文章不存在".equals(toast()));
            // The failed article leaves nothing to share, giving the data-error toast even with
            // permissions granted.
            assertEquals("数据错误，请重试", share(article, true));
        } finally {
            // Reinserted at the same index to keep the seeded order.
            table.add(14, removed);
        }
    }
}
