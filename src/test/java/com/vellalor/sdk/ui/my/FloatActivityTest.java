package com.vellalor.sdk.ui.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static standin.Platform.click;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.vellalor.sdk.UserManager;
import com.vellalor.sdk.util.MResource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.Platform;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class FloatActivityTest {
    private FloatActivity centre;

    private <T extends View> T view(String id) {
        return centre.findViewById(MResource.getIdByName(centre, "id", id));
    }

    @Test
    public void tabsQuestionsAndBindPhoneFromTheUserCentre() throws Exception {
        StandInServer server = Platform.server();
        server.addIssue("如何登录？", "<p>用账号密码登录。</p>");
        server.addIssue("如何充值？", "<p>在商城点击充值。</p>");
        String user = "centre" + System.nanoTime();
        UserManager.getInstance().saveToken(RuntimeEnvironment.getApplication(), true, server.login(user, "pw"), user, "pw", "小明", 0);
        centre = Robolectric.buildActivity(FloatActivity.class).setup().get();
        final TextView name = view("vellalor_id_account_name");
        Platform.idleUntil(() -> name.getText().toString().equals("账号：" + user));

        ViewPager pager = view("vellalor_id_float_pager");
        LinearLayout tabs = view("vellalor_id_float_tabs");
        int normal = ((TextView) tabs.getChildAt(1)).getCurrentTextColor();
        tabs.getChildAt(1).performClick();
        assertEquals(1, pager.getCurrentItem());
        assertNotEquals(normal, ((TextView) tabs.getChildAt(1)).getCurrentTextColor());

        final RecyclerView questions = view("vellalor_id_service_list");
        Platform.idleUntil(() -> questions.getChildCount() == server.issues.size());
        View last = questions.getChildAt(questions.getChildCount() - 1);
        TextView answer = last.findViewById(MResource.getIdByName(centre, "id", "vellalor_content_view"));
        assertEquals(View.GONE, answer.getVisibility());
        last.performClick();
        assertEquals(View.VISIBLE, answer.getVisibility());
        assertEquals("在商城点击充值。", answer.getText().toString());

        // a recycled row shows its own question open or closed, and its toggle goes on from there
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) questions.getAdapter();
        RecyclerView.ViewHolder row = adapter.onCreateViewHolder(questions, 0);
        TextView rowAnswer = row.itemView.findViewById(MResource.getIdByName(centre, "id", "vellalor_content_view"));
        adapter.onBindViewHolder(row, server.issues.size() - 2);
        assertEquals(View.GONE, rowAnswer.getVisibility());
        adapter.onBindViewHolder(row, server.issues.size() - 1);
        assertEquals(View.VISIBLE, rowAnswer.getVisibility());
        row.itemView.performClick();
        assertEquals(View.GONE, rowAnswer.getVisibility());

        tabs.getChildAt(0).performClick();
        ((EditText) view("vellalor_id_account_phone_input")).setText("13700000001");
        click(centre.getWindow().getDecorView(), "vellalor_id_account_send_code");
        Platform.idleUntil(() -> server.smsCodes.containsKey("13700000001"));
        ((EditText) view("vellalor_id_account_phone_input")).setText("13700000001");
        ((EditText) view("vellalor_id_account_code_input")).setText(server.smsCodes.get("13700000001"));
        click(centre.getWindow().getDecorView(), "vellalor_id_account_submit");
        final TextView phone = view("vellalor_id_account_phone");
        Platform.idleUntil(() -> phone.getText().toString().equals("已绑定手机：13700000001"));
        assertEquals("13700000001", server.phoneOf(user));
    }
}
