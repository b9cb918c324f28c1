/*
 * Shows per-day traffic rows in a list, each row a map whose "time", "mobile" and "wifi" entries
 * fill three text views. The rows come from the "flows" extra when the caller supplies one.
 * Otherwise DetailUsagerTask is started to produce them. The activity also keeps the IMdmService
 * bound through DetailServiceConnection for its whole lifetime and unbinds it in onDestroy.
 */
package com.telsario.lvpn.activities;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.telsario.lvpn.R;
import com.telsario.lvpn.core.IMdmService;

import java.util.ArrayList;
import java.util.List;

public class DetailActivity extends BaseActivity implements View.OnClickListener {
    private ListView listView;
    SimpleAdapter adapter;
    /**
     * Package-visible, unlike listView, so other classes in this package such as DetailUsagerTask
     * can reach the same list instance the adapter wraps.
     */
    List flows;
    private ServiceConnection serviceConnection = new DetailServiceConnection(this);
    IMdmService flowService;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fragment_detail);
        findViewById(R.id.back).setOnClickListener(this);
        listView = (ListView)findViewById(R.id.listView);

        List trafficHistories = (List)getIntent().getSerializableExtra("flows");
        // A fresh list is always created, so the adapter gets a non-null list even when the extra
        // is missing, and a later asynchronous fill adds to this same instance.
        flows = new ArrayList();

        if (trafficHistories != null) {
            flows.addAll(trafficHistories);
        } else {
            new DetailUsagerTask(this).execute();
        }
        adapter = new SimpleAdapter(this, flows, R.layout.flow_linear_item,
                new String[]{"time", "mobile", "wifi"},
                new int[]{R.id.txt1, R.id.txt2, R.id.txt3});
        listView.setAdapter(adapter);
        // 绑定监听
        Intent intent = new Intent(IMdmService.class.getName()).setPackage(getPackageName());
        // BIND_AUTO_CREATE starts the service if it is not running; the matching unbind is in
        // onDestroy.
        bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (serviceConnection != null) {
            unbindService(serviceConnection);
        }
    }
}
