/*
 * Serves as a base fragment. On every onCreateView it creates a ServerDao for the host activity,
 * inflates the layout id from getLayout without attaching it, binds ButterKnife to that root and
 * then calls initViews. As a result, bound views and dao are ready inside initViews.
 */
package com.draverex.client.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.draverex.client.http.ServerDao;

public abstract class BaseFragment extends Fragment {
    protected ServerDao dao;
    protected View root;
    /**
     * Kept so subclasses can inflate further views after onCreateView has run.
     */
    public LayoutInflater inflater;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        dao = new ServerDao(getActivity());
        root = inflater.inflate(getLayout(), container, false);
        ButterKnife.bind(this, root);
        initViews();
        return root;
    }

    /**
     * 返回布局
     */
    public abstract int getLayout();

    /**
     * 初始化视图
     */
    public abstract void initViews();
}
