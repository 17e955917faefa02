package com.vellalor.sdk.ui.my;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.base.sdk.widget.HorizontalViewPager;
import com.vellalor.sdk.UserManager;
import com.vellalor.sdk.bean.BaseResponse;
import com.vellalor.sdk.bean.my.IssueItem;
import com.vellalor.sdk.bean.my.UserInfoBean;
import com.vellalor.sdk.entity.BaseRequset;
import com.vellalor.sdk.listener.OnInterfaceCalled;
import com.vellalor.sdk.mvp.presenter2.my.BindPhonePresenter;
import com.vellalor.sdk.mvp.presenter2.my.RebindPhonePresenter;
import com.vellalor.sdk.service.net.req.ReqUserInfo;
import com.vellalor.sdk.service.net.serviceapi.DefaultObserver;
import com.vellalor.sdk.service.net.serviceapi.ServiceApi2;
import com.vellalor.sdk.ui.BaseActivity;
import com.vellalor.sdk.ui.my.service.ServiceAdapter;
import com.vellalor.sdk.util.MResource;
import com.vellalor.sdk.view.OnClick;
import com.vellalor.sdk.widget.tab.TabPageTitleView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户中心（悬浮球进入）：账号页绑定、换绑手机，客服页常见问题
 */
public class FloatActivity extends BaseActivity {
    /** 未绑定：绑定手机 */
    private static final int STEP_BIND = 0;
    /** 已绑定：验证原手机 */
    private static final int STEP_CHECK_OLD = 1;
    /** 原手机已验证：换绑新手机 */
    private static final int STEP_NEW_PHONE = 2;

    private final BindPhonePresenter bindPresenter = new BindPhonePresenter();
    private final RebindPhonePresenter rebindPresenter = new RebindPhonePresenter();
    private final List<TabPageTitleView> tabs = new ArrayList<>();
    private int step = STEP_BIND;
    private TextView nameTv, phoneTv, submitTv;
    private EditText phoneEt, codeEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MResource.getIdByName(this, "layout", "vellalor_layout_activity_float"));
        bindPresenter.attachView(this);
        rebindPresenter.attachView(this);
        findViewById(MResource.getIdByName(this, "id", "vellalor_close")).setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }));

        final View[] pages = {inflate("vellalor_layout_page_account"), inflate("vellalor_layout_page_service")};
        String[] titles = {"账号", "客服"};
        final HorizontalViewPager pager = findViewById(MResource.getIdByName(this, "id", "vellalor_id_float_pager"));
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(pages[position]);
                return pages[position];
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        LinearLayout tabBar = findViewById(MResource.getIdByName(this, "id", "vellalor_id_float_tabs"));
        for (int i = 0; i < titles.length; i++) {
            final int index = i;
            TabPageTitleView tab = new TabPageTitleView(this, titles.length);
            tab.setText(titles[i]);
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(index);
                }
            });
            tabBar.addView(tab);
            tabs.add(tab);
        }
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        selectTab(0);

        initAccountPage(pages[0]);
        initServicePage(pages[1]);
    }

    private View inflate(String layout) {
        return LayoutInflater.from(this).inflate(MResource.getIdByName(this, "layout", layout), null);
    }

    private void selectTab(int position) {
        for (int i = 0; i < tabs.size(); i++) {
            if (i == position) {
                tabs.get(i).onSelected(i, tabs.size());
            } else {
                tabs.get(i).onDeselected(i, tabs.size());
            }
        }
    }

    private void initAccountPage(View page) {
        nameTv = page.findViewById(MResource.getIdByName(this, "id", "vellalor_id_account_name"));
        phoneTv = page.findViewById(MResource.getIdByName(this, "id", "vellalor_id_account_phone"));
        phoneEt = page.findViewById(MResource.getIdByName(this, "id", "vellalor_id_account_phone_input"));
        codeEt = page.findViewById(MResource.getIdByName(this, "id", "vellalor_id_account_code_input"));
        submitTv = page.findViewById(MResource.getIdByName(this, "id", "vellalor_id_account_submit"));
        nameTv.setText("账号：" + UserManager.getInstance().getUsername(this, true));
        showPhone(null);
        page.findViewById(MResource.getIdByName(this, "id", "vellalor_id_account_send_code")).setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (step == STEP_CHECK_OLD) {
                    rebindPresenter.unbindPhoneCode(null, null, null);
                } else if (step == STEP_NEW_PHONE) {
                    rebindPresenter.sendSms(phoneEt.getText().toString(), null, null, null);
                } else {
                    bindPresenter.sendSms(phoneEt.getText().toString(), null, null, null);
                }
            }
        }));
        submitTv.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String newPhone = phoneEt.getText().toString();
                String code = codeEt.getText().toString();
                if (step == STEP_CHECK_OLD) {
                    rebindPresenter.checkUnbindPhoneCode(code, new OnInterfaceCalled() {
                        @Override
                        public void onCall(boolean success) {
                            if (success) {
                                step = STEP_NEW_PHONE;
                                showStep();
                            }
                        }
                    });
                    return;
                }
                OnInterfaceCalled done = new OnInterfaceCalled() {
                    @Override
                    public void onCall(boolean success) {
                        if (success) {
                            showPhone(newPhone);
                        }
                    }
                };
                if (step == STEP_NEW_PHONE) {
                    rebindPresenter.unbindPhone(code, newPhone, done);
                } else {
                    bindPresenter.bindPhone(newPhone, code, done);
                }
            }
        }));

        ReqUserInfo req = new ReqUserInfo();
        req.channel_id = BaseRequset.channelId(this);
        req.username = UserManager.getInstance().getUsername(this);
        req.token = UserManager.getInstance().getToken(this);
        ServiceApi2.getInstance().getUserInfo(req).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new DefaultObserver<BaseResponse<UserInfoBean>>() {
            @Override
            public void onSuccess(BaseResponse<UserInfoBean> response) {
                UserManager.getInstance().setUserInfo(response.data);
                nameTv.setText("账号：" + response.data.username);
                showPhone(response.data.phone);
            }

            @Override
            public void onFail(String msg) {
                showToast(msg);
            }
        });
    }

    private void showPhone(String phone) {
        step = TextUtils.isEmpty(phone) ? STEP_BIND : STEP_CHECK_OLD;
        phoneTv.setText(TextUtils.isEmpty(phone) ? "未绑定手机" : "已绑定手机：" + phone);
        showStep();
    }

    private void showStep() {
        phoneEt.setText("");
        codeEt.setText("");
        phoneEt.setVisibility(step == STEP_CHECK_OLD ? View.GONE : View.VISIBLE);
        submitTv.setText(step == STEP_BIND ? "绑定手机" : step == STEP_CHECK_OLD ? "验证原手机" : "换绑手机");
    }

    private void initServicePage(View page) {
        final RecyclerView list = (RecyclerView) page;
        list.setLayoutManager(new LinearLayoutManager(this));
        BaseRequset req = new BaseRequset();
        req.channel_id = BaseRequset.channelId(this);
        ServiceApi2.getInstance().getIssues(req).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new DefaultObserver<BaseResponse<List<IssueItem>>>() {
            @Override
            public void onSuccess(BaseResponse<List<IssueItem>> response) {
                Object data = response.data;
                if (data instanceof List) {
                    list.setAdapter(new ServiceAdapter(response.data));
                }
            }

            @Override
            public void onFail(String msg) {
                showToast(msg);
            }
        });
    }
}
