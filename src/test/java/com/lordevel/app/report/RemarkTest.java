/*
 * Tests the review screens of a product: the paged list with its status chips, writing a review,
 * and replying. product() builds the extras these screens are opened with. review(), reviews() and
 * replies() go straight to ProductCommentApi to seed reviews and to read back what the screens
 * saved, each reading the first 15 items from index 0. The tests drive RemarkAct, AddRemarkAct and
 * ReplyAct, then compare the screen with the server.
 */
package com.lordevel.app.report;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lordevel.app.R;
import com.lordevel.app.act.LoginAct;
import com.lordevel.app.act.remark.AddRemarkAct;
import com.lordevel.app.act.remark.RemarkAct;
import com.lordevel.app.act.remark.ReplyAct;
import com.lordevel.app.api.ProductApi;
import com.lordevel.app.api.ProductCommentApi;
import com.lordevel.app.model.Product;
import com.lordevel.app.model.Remark;
import com.lordevel.app.model.Reply;

import org.junit.Test;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The reviews of a product: the list with its status chips and pages, writing one, replying. */
public class RemarkTest extends CheckTest {

    /** The extras ProductDetailAct gives the review screens: the product with its review score. */
    private static Bundle product(String id) {
        Map<String, Object> params = new HashMap<>();
        params.put("productId", id);
        // The product is fetched from the server so the screens get the seeded data; score is then
        // set to 4 on the fetched object.
        Product product = api(ProductApi.class).getProductDetail(params).toBlocking().first().data;
        product.score = 4;
        Bundle extras = new Bundle();
        extras.putSerializable("product", product);
        return extras;
    }

    /**
     * Every seeded review has a score of 4; status is the numeric review status, which the list
     * test uses to put one review under the in-review chip.
     */
    private static void review(String productId, String comment, int status) {
        Map<String, Object> params = new HashMap<>();
        params.put("productId", productId);
        params.put("comment", comment);
        params.put("score", 4);
        params.put("status", status);
        api(ProductCommentApi.class).addProductComment(params).toBlocking().first();
    }

    private static List<Remark> reviews(String productId) {
        Map<String, Object> params = new HashMap<>();
        params.put("productId", productId);
        // startIndex 0 and pageSize 15 read only the first 15 reviews; the tests read get(0) as
        // the review they just wrote.
        params.put("startIndex", 0);
        params.put("pageSize", 15);
        return api(ProductCommentApi.class).getProductCommentDetail(params).toBlocking().first().data.list;
    }

    private static List<Reply> replies(int remarkId) {
        Map<String, Object> params = new HashMap<>();
        params.put("commentId", remarkId);
        params.put("startIndex", 0);
        params.put("pageSize", 15);
        return api(ProductCommentApi.class).getReplyList(params).toBlocking().first().data;
    }

    @Test
    public void theReviewsComeInPagesAndFilterByStatus() throws Exception {
        login();
        // Sixteen reviews, all with status 1 except the eighth with 2, are one more than a page.
        // Review 16 shows on the first page and review 1 only on the second.
        for (int i = 1; i <= 16; i++) {
            review("108", "卡卡贷第" + i + "条", i == 8 ? 2 : 1);
        }
        RemarkAct list = open(RemarkAct.class, product("108"));
        waitFor("the first page", () -> shown(list).contains("卡卡贷第16条"));
        // The chip counts reviews per status: the single status-2 review gives 审核中(1).
        assertTrue(shown(list).contains("审核中(1)"));
        // At the end of the first page the next one is loaded.
        RecyclerView recycler = (RecyclerView) list.findViewById(R.id.remark_recycler);
        // Scrolling to the last item asks for the next page; the wait scrolls again on each pass
        // because new items move the end of the list.
        recycler.smoothScrollToPosition(recycler.getAdapter().getItemCount() - 1);
        waitFor("the second page, the last one", () -> {
            recycler.scrollToPosition(recycler.getAdapter().getItemCount() - 1);
            // Both the oldest review and the end-of-list footer must show, which proves the second
            // page was the last.
            return shown(list).contains("卡卡贷第1条") && shown(list).contains("没有更多了");
        });
        tapText(list, "审核中(1)");
        // Choosing the chip filters the list to that status: review 16 disappears and review 8
        // stays.
        waitFor("the reviews in review", () -> !shown(list).contains("卡卡贷第16条"));
        assertTrue(shown(list).contains("卡卡贷第8条"));
    }

    @Test
    public void aReviewWrittenFromTheListShowsInIt() throws Exception {
        login();
        RemarkAct list = open(RemarkAct.class, product("106"));
        shadowOf(list).clickMenuItem(R.id.remark_menu);
        AddRemarkAct form = follow(AddRemarkAct.class);
        assertEquals("极速钱包", text(form, R.id.add_remark_name));
        waitFor("the status tags", () -> shown(form).contains("已下款") && shown(form).contains("1小时内"));
        type(form, R.id.add_remark_input, "放款很快，三期还款压力小");
        // The counter shows characters typed out of 140; this comment is 12 characters, the
        // Chinese comma included.
        assertEquals("12/140", text(form, R.id.add_remark_limit));
        tap(form, R.id.add_remark_submit);
        waitFor("the form to close", form::isFinishing);
        Remark saved = reviews("106").get(0);
        assertEquals("放款很快，三期还款压力小", saved.content);
        // Two chosen tags are saved in status joined by one space.
        assertEquals("已下款 1小时内", saved.status);
        waitFor("the new review in the list", () -> shown(list).contains("放款很快，三期还款压力小"));
    }

    @Test
    public void theReviewFormRefusesABlankCommentAndDropsTheTimeOfAStatusWithout() throws Exception {
        RemarkAct list = open(RemarkAct.class, product("105"));
        shadowOf(list).clickMenuItem(R.id.remark_menu);
        // Without a login, the menu sends the guest to LoginAct.
        assertEquals(LoginAct.class.getName(), nextStarted().getComponent().getClassName());

        login();
        AddRemarkAct form = open(AddRemarkAct.class, product("105"));
        waitFor("the status tags", () -> shown(form).contains("审核中"));
        // A comment of spaces alone counts as blank, so the text is trimmed before the check.
        type(form, R.id.add_remark_input, "   ");
        tap(form, R.id.add_remark_submit);
        assertEquals("请输入点评内容", toast());
        tapText(form, "审核中");
        // Choosing a status with no time hides the time choices, and the saved status then has no
        // time part.
        assertEquals(View.GONE, form.findViewById(R.id.add_remark_time_container).getVisibility());
        type(form, R.id.add_remark_input, "还在审核");
        tapAgain(form, R.id.add_remark_submit);
        waitFor("the form to close", form::isFinishing);
        assertEquals("审核中", reviews("105").get(0).status);
    }

    @Test
    public void aReplyGoesToTheReviewOrToAnotherReply() throws Exception {
        login();
        // The review is seeded with status 3 through the API; the reply screen shows its content
        // and a reply count that starts at 0.
        review("104", "被拒了但是退款了", 3);
        RemarkAct list = open(RemarkAct.class, product("104"));
        waitFor("the review", () -> shown(list).contains("被拒了但是退款了"));
        tapText(list, "被拒了但是退款了");
        ReplyAct reply = follow(ReplyAct.class);
        assertEquals("被拒了但是退款了", text(reply, R.id.reply_content));
        assertEquals("0", text(reply, R.id.reply_num));
        type(reply, R.id.reply_input, "退了多少？");
        tap(reply, R.id.reply_submit);
        // The count turning to 1 marks the reply as saved, and the input is cleared after it.
        waitFor("the reply", () -> "1".equals(text(reply, R.id.reply_num)));
        assertEquals("", text(reply, R.id.reply_input));
        waitFor("the reply in the list", () -> shown(reply).contains("退了多少？"));
        int remarkId = reviews("104").get(0).id;
        Reply first = replies(remarkId).get(0);
        // A reply to the review itself is type 1; a reply to another reply is type 2 and carries
        // that reply's mobile in replyPhone.
        assertEquals(1, first.type);
        // Tapping a reply answers its writer.
        tapText(reply, "退了多少？");
        // Tapping a reply sets the input hint to 回复 plus the writer's mobile, so the next submit
        // answers that reply.
        assertEquals("回复" + first.mobile, ((android.widget.TextView) reply.findViewById(R.id.reply_input)).getHint().toString());
        type(reply, R.id.reply_input, "19块9");
        tapAgain(reply, R.id.reply_submit);
        // The test waits on the server, not the screen, until the second reply exists.
        waitFor("the second reply", () -> replies(remarkId).size() == 2);
        Reply second = replies(remarkId).get(1);
        assertEquals(2, second.type);
        assertEquals(first.mobile, second.replyPhone);
        // Tapping the review answers the review again.
        tap(reply, R.id.reply_container);
        // Tapping the review container sets the hint back to the review's own mobile.
        assertEquals("回复" + text(reply, R.id.reply_mobile), ((android.widget.TextView) reply.findViewById(R.id.reply_input)).getHint().toString());
        // The list of reviews was told and shows the replies under the review.
        waitFor("the replies in the list of reviews", () -> shown(list).contains("19块9"));
    }

    @Test
    public void aBlankReplyIsRefusedAndAGuestIsSentToLogin() throws Exception {
        login();
        review("104", "还可以", 1);
        Remark remark = reviews("104").get(0);
        Bundle extras = new Bundle();
        extras.putSerializable("remark", remark);
        ReplyAct reply = open(ReplyAct.class, extras);
        type(reply, R.id.reply_input, "  ");
        tap(reply, R.id.reply_submit);
        assertEquals("请输入回复内容", toast());
        // Logging out after the screen is already open shows that submit itself needs a user, not
        // just opening the screen.
        com.lordevel.app.data.UserManager.getInstance().logout();
        type(reply, R.id.reply_input, "怎么样");
        tapAgain(reply, R.id.reply_submit);
        assertEquals(LoginAct.class.getName(), nextStarted().getComponent().getClassName());
        // Neither refused attempt sent a reply to the server.
        assertTrue(replies(remark.id).isEmpty());
    }
}
