/*
 * Fills three text views with the account's cash, gold and level, reading from the AccountManager
 * singleton on each resume and whenever refresh is called from outside.
 */
package com.belvalix.answer.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.liquid.box.R;
import com.liquid.box.fragment.BaseFragment;

import java.text.DecimalFormat;

import app.dialog.AccountManager;

/**
 * The my page: the account's cash, gold and level.
 */
public class MyFragment extends BaseFragment {
    private TextView cashText;
    private TextView goldText;
    private TextView levelText;

    @Override
    public String getPageName() {
        return "p_my";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my, container, false);
        cashText = view.findViewById(R.id.my_cash);
        goldText = view.findViewById(R.id.my_gold);
        levelText = view.findViewById(R.id.my_level);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    public void refresh() {
        // refresh can be called before onCreateView has run, when the text views are still null,
        // and then it does nothing.
        if (cashText == null) return;
        AccountManager account = AccountManager.getInstance();
        cashText.setText(getString(R.string.my_cash, account.getCash()));
        // "#0.##" drops trailing zeros: 12.50 shows as 12.5, 3.0 as 3, and 0.456 as 0.46.
        goldText.setText(getString(R.string.my_gold, new DecimalFormat("#0.##").format(account.gold)));
        levelText.setText(getString(R.string.my_level, account.getLevel()));
    }
}
