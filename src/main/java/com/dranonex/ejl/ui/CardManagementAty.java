/*
 * Lists the user's bank cards and opens the bottom card sheet for a chosen card. doMainUI sets up
 * the RecyclerView with an empty list and a CardAdapter, then loads the cards. onResume loads them
 * again, so changes made in ButtomDailogAty or NewAddBankAty show up on return. Loading needs a
 * saved token; without one, the user is sent to LoginAty and this screen closes. The activity is
 * registered on the default EventBus from onCreate to onDestroy, and a ReplaceEvent launches the
 * card sheet.
 */
package com.dranonex.ejl.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.dranonex.ejl.R;
import com.dranonex.ejl.adapter.CardAdapter;
import com.dranonex.ejl.base.BaseActivity;
import com.dranonex.ejl.bean.CardManageBean;
import com.dranonex.ejl.bean.ReplaceEvent;
import com.dranonex.ejl.utils.FullyLinearLayoutManager;
import com.dranonex.ejl.utils.SpaceItemDecoration;
import com.dranonex.ejl.utils.UserPrefs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CardManagementAty extends BaseActivity {

    @Bind(R.id.card_recycleview)
    RecyclerView cardrecycleview;
    @Bind(R.id.iv_card_list_back)
    ImageView iv_card_list_back;
    CardAdapter adapter;
    List<CardManageBean> list;
    @Bind(R.id.tv_add_bank)
    TextView tv_add_bank;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This registration is matched by the unregister in onDestroy, so the bus stops delivering
        // events to this activity and stops holding it after it is destroyed.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onReplaceEvent(ReplaceEvent replaceEvent) {
        // Events whose isReplace is false are ignored. Otherwise the card's id, image, name and
        // number are passed under the keys that ButtomDailogAty.doMainUI reads.
        if (replaceEvent.isReplace()) {
            Intent showDailog = new Intent(mContext, ButtomDailogAty.class);
            showDailog.putExtra("id", replaceEvent.getId());
            showDailog.putExtra("image", replaceEvent.getReImage());
            showDailog.putExtra("name", replaceEvent.getReName());
            showDailog.putExtra("numb", replaceEvent.getReNumb());
            startActivity(showDailog);
            // The sheet slides in with push_bottom_in, and 0 gives this activity no exit
            // animation.
            overridePendingTransition(R.anim.push_bottom_in, 0);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_cardmanage_layout;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads every time the screen returns to the foreground, so a card set as default,
        // deleted or added elsewhere shows up.
        loadCardList();
    }

    @Override
    public void doMainUI() {
        iv_card_list_back.setOnClickListener(this);
        tv_add_bank.setOnClickListener(this);
        // The adapter is built over this empty list, and CardAdapter's clear and addAll in
        // CardManagementAty$1 change the rows it shows.
        list = new ArrayList<>();
        adapter = new CardAdapter(list);
        FullyLinearLayoutManager layoutManager = new FullyLinearLayoutManager(this);
        // Nested scrolling is turned off together with FullyLinearLayoutManager, so the list is
        // laid out at full height and scrolled by its parent.
        cardrecycleview.setNestedScrollingEnabled(false);
        cardrecycleview.setLayoutManager(layoutManager);
        cardrecycleview.addItemDecoration(new SpaceItemDecoration(15, 15));
        cardrecycleview.setAdapter(adapter);
        loadCardList();
    }

    public void loadCardList() {
        String token = UserPrefs.getToken(mContext);
        // An empty or null token counts as logged out. finish plus return ensures no list request
        // is sent.
        if (TextUtils.isEmpty(token)) {
            Intent jumpLogin = new Intent(mContext, LoginAty.class);
            startActivity(jumpLogin);
            finish();
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("token", UserPrefs.getToken(mContext));
        asynGetData("http://app.example:8080/platform-web-api/user/bankcard_list", map,
                new CardManagementAty$1(this));
    }

    /**
     * The back icon closes the list; the add view opens NewAddBankAty, whose result shows up
     * through the reload in onResume.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_card_list_back:
                finish();
                break;
            case R.id.tv_add_bank:
                startActivity(new Intent(this, NewAddBankAty.class));
                break;
        }
    }
}
