/*
 * Defers one call to a static handler on DetailActivity, FastSearchActivity or HomeActivity until
 * the Runnable runs, holding the activity, the argument and a numeric call id. run() picks the
 * handler by id and casts both the activity and the argument to the types that handler takes. The
 * creator must therefore pair each id with a matching activity and argument type, or run() throws
 * ClassCastException.
 */
package com.github.tvbox.osc.ui.activity;

import cn.hellovpn.tvbox.bean.Cast;
import cn.hellovpn.tvbox.bean.Detail;
import cn.hellovpn.tvbox.bean.IfShare;
import cn.hellovpn.tvbox.bean.Share;

import com.github.tvbox.osc.base.BaseActivity;
import com.github.tvbox.osc.bean.VodInfo;

import java.util.ArrayList;
import java.util.List;

final public class DeferredActivityCall implements Runnable {
  public final BaseActivity activity;
  public final int callId;
  public final Object arg;

  public DeferredActivityCall(BaseActivity activity, Object arg, int callId) {
    this.callId = callId;
    this.activity = activity;
    this.arg = arg;
  }

  @Override
  public void run() {
    // Ids 0–4 go to DetailActivity, 5–7 to FastSearchActivity and 8 to HomeActivity; the raw
    // ArrayList and List casts pass the collections through untyped.
    switch(callId) {
      case 0: { DetailActivity.handleVodInfo((DetailActivity)activity, (VodInfo)arg); break; }
      case 1: {
        ArrayList list = (ArrayList)arg;
        DetailActivity.handleList((DetailActivity)activity, list);
        break;
      }
      case 2: {
        Detail detail = (Detail) arg;
        DetailActivity.handleDetail((DetailActivity)activity, detail);
        break;
      }
      case 3: { DetailActivity.handleCast((DetailActivity)activity, (Cast)arg); break; }
      case 4: { DetailActivity.handleText((DetailActivity)activity, (String)arg); break; }
      case 5: { FastSearchActivity.handleDetail((FastSearchActivity)activity, (Detail)arg); break; }
      case 6: { FastSearchActivity.handleText((FastSearchActivity)activity, (String)arg); break; }
      case 7: {
        List data = (List)arg;
        FastSearchActivity.handleList((FastSearchActivity)activity, data);
        break;
      }
      case 8: { HomeActivity.handleShare((HomeActivity)activity, (Share)arg); break; }
      // Any id other than 0–8, negative ones included, lands here as an IfShare call on
      // HomeActivity.
      default: {
        HomeActivity.handleIfShare((HomeActivity)activity, (IfShare)arg);
      }
    }
  }
}
