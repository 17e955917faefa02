package com.pellalix.game;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.pellalix.android.ActivityManager;
import com.pellalix.channel.ChannelAgent;
import com.pellalix.ql.QLChannelAgent;

/**
 * Example game activity, the host's part only: it sets ActivityManager's activity, creates QLChannelAgent,
 * registers the event listener (printing each event), forwards its lifecycle, and has a button for each call a
 * game makes: initialize, login, pay, the three role reports, logout and exit.
 */
public class GameActivity extends Activity {
    public static final String TAG = "Game";
    public static final String ZONE = "{\"RoleID\":12,\"RoleName\":\"Hero\",\"RoleLevel\":30,\"ZoneID\":5,\"ZoneName\":\"S5\","
            + "\"ProductName\":\"60 gems\",\"ProductDesc\":\"gems\",\"VIP\":1,\"Diamond\":99,\"CreateTime\":\"1700000000\"}";
    public static final String[] BUTTONS = {"initialize", "login", "pay", "create role", "enter game", "level up", "logout", "exit"};

    private final QLChannelAgent agent = new QLChannelAgent();

    private static void print(String line) {
        Log.i(TAG, line);
        System.out.println("[game] " + line);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityManager.setActivity(this);
        agent.setEventListener(new ChannelAgent.EventListener() {
            @Override
            public void onInitialized(boolean success) {
                print("event initialized " + success);
            }

            @Override
            public void onLogin(String json) {
                print("event login " + json);
            }

            @Override
            public void onLogout() {
                print("event logout");
            }
        });
        LinearLayout buttons = new LinearLayout(this);
        buttons.setOrientation(LinearLayout.VERTICAL);
        for (final String name : BUTTONS) {
            Button button = new Button(this);
            button.setText(name);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    call(name);
                }
            });
            buttons.addView(button);
        }
        setContentView(buttons);
        agent.onCreate(savedInstanceState);
    }

    private void call(String name) {
        print("call " + name);
        switch (name) {
            case "initialize":
                agent.initialize();
                break;
            case "login":
                agent.login("");
                break;
            case "pay":
                agent.pay(ZONE, "T" + System.currentTimeMillis(), "gems", 6);
                break;
            case "create role":
                agent.reportCreateRole(ZONE);
                break;
            case "enter game":
                agent.reportLoginRole(ZONE);
                break;
            case "level up":
                agent.reportLevelUp(ZONE);
                break;
            case "logout":
                agent.logout("");
                break;
            default:
                agent.onExit();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        agent.onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        agent.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        ActivityManager.setActivity(this);
        ActivityManager.onResume();
        agent.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        ActivityManager.onPause();
        agent.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        agent.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        agent.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        agent.onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        agent.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        agent.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        agent.onConfigurationChanged(newConfig);
    }

    @Override
    public void onBackPressed() {
        agent.onBackPressed();
    }
}
