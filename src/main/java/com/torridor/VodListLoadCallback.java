package com.torridor;

import android.widget.ArrayAdapter;
import android.widget.EditText;

import cn.hellovpn.tvbox.shell.R;

import com.torridor.model.IndexedLabel;
import com.torridor.model2.CodeName;
import com.torridor.model2.IdName;
import com.torridor.model2.StreamConfig;
import com.torridor.widget.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Builds the VOD list screen from one reply: language and genre names, category groups, the hot
 * and favorite groups, and the full title list.
 */
class VodListLoadCallback implements b.c.a.n1.f {
    final VodListActivity activity;
    final LoadingDialog dialog;

    VodListLoadCallback(VodListActivity vodListActivity, LoadingDialog loadingDialog) {
        this.activity = vodListActivity;
        this.dialog = loadingDialog;
    }

    @Override
    public final void c(final Exception exception, final Object obj) {
        b.b.a.s jSONObject = (b.b.a.s) obj;
        if (exception == null) {
            this.dialog.setProgressMessage(R.id.action_container);
            // allVods is cleared, but languageList and filterList are static and only appended to,
            // so each load adds to them.
            this.activity.allVods.clear();
            b.b.a.o jList = jSONObject.j("Language").c();
            b.b.a.o jList2 = jSONObject.j("Categories").c();
            b.b.a.o jList3 = jSONObject.j("Genre").c();
            b.b.a.o jList4 = jSONObject.j("Hot").c();
            String str = jSONObject.j("ImageBase").e();
            b.b.a.o jList5 = jSONObject.j("Data").c();
            ArrayList arrayList = new ArrayList();
            // The spinner gets a fixed first string, then one name per language in reply order.
            arrayList.add(this.activity.getResources().getString(R.id.action_divider));
            for (int i = 0; i < jList.size(); i++) {
                CodeName codeName = new CodeName();
                codeName.a = jList.h(i).d().j("Id").b();
                // Name field by country: TW or HK read TrName, CN reads Name, and every other
                // country reads EnName.
                if (MyApplication.instance.country.equals("TW") || MyApplication.instance.country.equals("HK")) {
                    codeName.b = jList.h(i).d().j("TrName").e();
                } else if (MyApplication.instance.country.equals("CN")) {
                    codeName.b = jList.h(i).d().j("Name").e();
                } else {
                    codeName.b = jList.h(i).d().j("EnName").e();
                }
                VodListActivity.languageList.add(codeName);
                arrayList.add(codeName.b);
            }
            for (int i2 = 0; i2 < jList3.size(); i2++) {
                IdName idName = new IdName();
                if (idName.a != 800) {
                    idName.a = jList3.h(i2).d().j("Id").b();
                    if (MyApplication.instance.country.equals("TW") || MyApplication.instance.country.equals("HK")) {
                        idName.b = jList3.h(i2).d().j("TrName").e();
                    } else if (MyApplication.instance.country.equals("CN")) {
                        idName.b = jList3.h(i2).d().j("Name").e();
                    } else {
                        idName.b = jList3.h(i2).d().j("EnName").e();
                    }
                    VodListActivity.filterList.add(idName);
                }
            }
            ArrayList arrayList2 = new ArrayList();
            for (int i3 = 0; i3 < jList4.size(); i3++) {
                arrayList2.add(Integer.valueOf(jList4.h(i3).b()));
            }
            int size = jList2.size();
            // Fixed groups -1 (hot) and -2 (favorites) come first, so category ids from the reply
            // must not reuse these keys.
            this.activity.allVods.add(new IndexedLabel(-1, this.activity.getResources().getString(R.id.action_bar_root)));
            this.activity.allVods.add(new IndexedLabel(-2, this.activity.getResources().getString(R.id.audio_track)));
            VodListActivity vodListActivity = this.activity;
            vodListActivity.vodsByGroup.put(-1, new ArrayList());
            VodListActivity vodListActivity2 = this.activity;
            vodListActivity2.vodsByGroup.put(-2, new ArrayList());
            VodListActivity vodListActivity3 = this.activity;
            vodListActivity3.vodsByGroup.put(this.activity.allGroupKey, new ArrayList());

            for (int i4 = 0; i4 < size; i4++) {
                b.b.a.s jSONObject2 = jList2.h(i4).d();
                int b = jSONObject2.j("Id").b();
                if (MyApplication.instance.country.equals("TW") || MyApplication.instance.country.equals("HK")) {
                    this.activity.allVods.add(new IndexedLabel(b, jSONObject2.j("TR").e()));
                } else if (MyApplication.instance.country.equals("CN")) {
                    this.activity.allVods.add(new IndexedLabel(b, jSONObject2.j("CN").e()));
                } else {
                    this.activity.allVods.add(new IndexedLabel(b, jSONObject2.j("EN").e()));
                }
                VodListActivity vodListActivity4 = this.activity;
                // Each category gets an empty list before titles are placed. Every title's CId
                // must be one of these ids or allGroupKey, since titles are added to
                // vodsByGroup.get(CId).
                vodListActivity4.vodsByGroup.put(b, new ArrayList());
            }
            this.activity.groupListAdapter.notifyDataSetChanged();
            ArrayList arrayList3 = new ArrayList();
            HashMap hashMap = new HashMap();
            HashMap hashMap2 = new HashMap();
            for (int i5 = 0; i5 < jList5.size(); i5++) {
                b.b.a.s jSONObject3 = jList5.h(i5).d();
                StreamConfig streamConfig = new StreamConfig();
                int b2 = jSONObject3.j("CId").b();
                streamConfig.a = jSONObject3.j("Id").b();
                streamConfig.b = b2;
                String e = jSONObject3.j("TR").e();
                String e2 = jSONObject3.j("EN").e();
                String e3 = jSONObject3.j("CN").e();
                // TW and HK prefer TR and fall back to CN when it is empty. Other non-CN countries
                // prefer EN with the same fallback, and CN always uses CN.
                if (MyApplication.instance.country.equals("TW") || MyApplication.instance.country.equals("HK")) {
                    if (e.length() != 0) {
                        streamConfig.c = e;
                    } else {
                        streamConfig.c = e3;
                    }
                } else if (!MyApplication.instance.country.equals("CN") && e2.length() != 0) {
                    streamConfig.c = e2;
                } else {
                    streamConfig.c = e3;
                }
                // Logo is a path appended to ImageBase. For example, "img/" and "a.png" give
                // "img/a.png".
                streamConfig.d = str + jSONObject3.j("Logo").e();
                jSONObject3.j("Finish").a();
                jSONObject3.j("New").a();
                streamConfig.e = jSONObject3.j("Pwd").a();
                streamConfig.f = jSONObject3.j("Year").b();
                streamConfig.g = jSONObject3.j("Rating").e();
                // An empty rating becomes "0.0", so the field is never empty.
                if (streamConfig.g.length() == 0) {
                    streamConfig.g = "0.0";
                }
                b.b.a.o jList6 = jSONObject3.j("Tag").c();
                for (int i6 = 0; i6 < jList6.size(); i6++) {
                    streamConfig.h.add(Integer.valueOf(jList6.h(i6).b()));
                }
                ((ArrayList) this.activity.vodsByGroup.get(b2)).add(streamConfig);
                // Hot and favorite titles are first collected by id, then emitted in the order of
                // the Hot array and the stored favorites, not in reply order.
                if (arrayList2.contains(Integer.valueOf(streamConfig.a))) {
                    hashMap2.put(streamConfig.a, streamConfig);
                }
                if (MyApplication.instance.vodState.favorites.contains(Integer.valueOf(streamConfig.a))) {
                    hashMap.put(streamConfig.a, streamConfig);
                }
                this.activity.sourceVods.add(streamConfig);
            }
            // Favorite ids that no longer appear in the data are dropped, because the stored list
            // is replaced by the ids that matched.
            Iterator it = MyApplication.instance.vodState.favorites.iterator();
            while (it.hasNext()) {
                Integer num = (Integer) it.next();
                if (hashMap.containsKey(num)) {
                    ((ArrayList) this.activity.vodsByGroup.get(-2)).add(hashMap.get(num));
                    arrayList3.add(num);
                }
            }
            Iterator it2 = arrayList2.iterator();
            while (it2.hasNext()) {
                Integer num2 = (Integer) it2.next();
                if (hashMap2.containsKey(num2)) {
                    ((ArrayList) this.activity.vodsByGroup.get(-1)).add(hashMap2.get(num2));
                }
            }
            // The hot group is the list shown first.
            this.activity.visibleVods = (ArrayList) this.activity.vodsByGroup.get(-1);
            MyApplication.instance.vodState.favorites = arrayList3;
            ArrayAdapter arrayAdapter = new ArrayAdapter(this.activity, 2131296316, arrayList);
            arrayAdapter.setDropDownViewResource(2131296317);
            this.activity.sortSpinner.setOnItemSelectedListener(new CategorySelectListener(this));
            this.activity.sortSpinner.setAdapter(arrayAdapter);
            VodListActivity.showContent(this.activity);
            this.activity.filterByCategory(true);
            VodListActivity.initFilterViews(this.activity);
            this.dialog.dismiss();
            // A search queued before the list loaded runs now and is then cleared so it runs only
            // once.
            if (!(MyApplication.instance.vodState.pendingSearch == null || MyApplication.instance.vodState.pendingSearch == "")) {
                ((EditText) this.activity.findViewById(org.xwalk.core.R.dimen.keyboard_accessory_text_size)).setText(MyApplication.instance.vodState.pendingSearch);
                VodListActivity.searchVods(this.activity, MyApplication.instance.vodState.pendingSearch);
                MyApplication.instance.vodState.pendingSearch = "";
            }
        } else {
            this.dialog.dismiss();
            this.activity.showExitConfirmDialog();
        }
    }
}
