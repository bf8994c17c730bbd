package com.dranonex.ejl.tmpdbg;
import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTabHost;
import android.widget.TabHost;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
@RunWith(RobolectricTestRunner.class)
public class DbgTest {
  @Test public void t() {
    FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    a.setContentView(com.dranonex.ejl.R.layout.activity_home_aty);
    FragmentTabHost th = (FragmentTabHost) a.findViewById(android.R.id.tabhost);
    th.setup(a, a.getSupportFragmentManager(), com.dranonex.ejl.R.id.fl_home_content);
    System.out.println("DBG widget " + th.getTabWidget() + " tabs=" + a.findViewById(android.R.id.tabs));
    TabHost.TabSpec s = th.newTabSpec("x").setIndicator(new TextView(a));
    th.addTab(s, android.support.v4.app.Fragment.class, null);
    System.out.println("DBG count " + th.getTabWidget().getChildCount() + " tabcount " + th.getTabWidget().getTabCount()+" child0 "+th.getTabWidget().getChildAt(0));
  }
}
