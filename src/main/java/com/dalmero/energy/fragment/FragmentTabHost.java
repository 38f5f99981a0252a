/*
 * Shows one fragment per tab in a shared container: each tab change runs one transaction that
 * attaches the chosen tab's fragment, creating it on first use, and detaches the rest. setup must
 * run before addTab, which needs the manager and the context. Outside listeners are told only
 * after the switch.
 */
package com.dalmero.energy.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TabHost;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;

/**
 * The main screen's tab host: each tab shows its fragment, added under the tab's tag. The tab can
 * change while the screen lies under others (the download broadcast opens 离线), so the fragments
 * are switched allowing state loss.
 */
public class FragmentTabHost extends TabHost implements TabHost.OnTabChangeListener {

    private final List<TabInfo> tabs = new ArrayList<>();
    private Context context;
    private FragmentManager manager;
    private int containerId;
    private OnTabChangeListener listener;

    private static final class TabInfo {
        final String tag;
        final Class<?> type;
        final Bundle args;
        Fragment fragment;

        TabInfo(String tag, Class<?> type, Bundle args) {
            this.tag = tag;
            this.type = type;
            this.args = args;
        }
    }

    public FragmentTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setup(Context context, FragmentManager manager, int containerId) {
        setup();
        // Registers the host itself through super, since the override below only stores outer
        // listeners.
        super.setOnTabChangedListener(this);
        this.context = context;
        this.manager = manager;
        this.containerId = containerId;
    }

    @Override
    public void setOnTabChangedListener(OnTabChangeListener l) {
        listener = l;
    }

    public void addTab(TabSpec tabSpec, Class<?> type, Bundle args) {
        tabSpec.setContent(new TabContentFactory() {
            @Override
            public View createTabContent(String tag) {
                return new View(context);
            }
        });
        TabInfo info = new TabInfo(tabSpec.getTag(), type, args);
        // After the screen is recreated, its fragments are back in the manager under their tags.
        info.fragment = manager.findFragmentByTag(info.tag);
        // The tab is recorded before addTab because adding the first tab makes TabHost select it,
        // which runs onTabChanged and show, so the tab must already be listed.
        tabs.add(info);
        addTab(tabSpec);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // After recreation this detaches the restored fragments of the tabs that are not shown.
        show(getCurrentTabTag());
    }

    @Override
    public void onTabChanged(String tabId) {
        show(tabId);
        if (listener != null) {
            listener.onTabChanged(tabId);
        }
    }

    /** Attaches the tab's fragment, adding it the first time, and detaches the others. */
    private void show(String tag) {
        FragmentTransaction ft = manager.beginTransaction();
        // Tags are matched by equals, so they must be unique. Example: with tabs A, B and C,
        // show("B") detaches A and C and adds or reattaches B.
        for (TabInfo tab : tabs) {
            if (!tab.tag.equals(tag)) {
                if (tab.fragment != null) {
                    // Detaching drops only the view; the fragment and its fields stay in the
                    // manager.
                    ft.detach(tab.fragment);
                }
            } else if (tab.fragment == null) {
                // type must be a Fragment subclass with a public no-argument constructor.
                tab.fragment = Fragment.instantiate(context, tab.type.getName(), tab.args);
                ft.add(containerId, tab.fragment, tab.tag);
            } else {
                ft.attach(tab.fragment);
            }
        }
        ft.commitAllowingStateLoss();
    }
}
