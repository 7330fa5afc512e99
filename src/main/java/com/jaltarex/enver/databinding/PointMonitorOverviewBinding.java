/*
 * Collects references to every id-bearing view of the point_monitor_overview layout so they are
 * looked up once rather than on each use: 29 TextViews, 20 LinearLayouts, 4 ImageViews, one
 * SwipeRefreshLayout and one included title section held as a PointActivityTitleBinding.
 * Construction goes through inflate, which inflates the layout and passes the root to bind, or
 * through bind directly on an existing view. bind resolves each id in a fixed order and delegates
 * the included section to its own binding. It then either builds the object with all fifty-five
 * references or throws for the first id it cannot find.
 */
package com.jaltarex.enver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.jaltarex.enver.R;

public final class PointMonitorOverviewBinding implements ViewBinding {
  /**
   * Private and reached only through getRoot; it is the same view bind received, cast to
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Every public field is final and assigned once from a lookup that bind has already
   * null-checked, so holders can read them without null checks for the lifetime of the binding.
   */
  @NonNull
  public final TextView DZong;

  @NonNull
  public final TextView LZong;

  /**
   * Not a View but the binding of the included title section. Its own child views are reached
   * through this object, and its root is the view bearing id MonitorOver inside this layout.
   */
  @NonNull
  public final PointActivityTitleBinding MonitorOver;

  @NonNull
  public final TextView adJiao;

  /**
   * A LinearLayout separate from the TextView adJiao; both ids must exist in the layout, and each
   * is checked on its own.
   */
  @NonNull
  public final LinearLayout adJiaoLayout;

  @NonNull
  public final LinearLayout bangding;

  @NonNull
  public final TextView boot;

  @NonNull
  public final TextView deviceIP;

  @NonNull
  public final TextView deviceSN;

  @NonNull
  public final TextView dwZong;

  @NonNull
  public final LinearLayout historySelect;

  /**
   * ImageView fields such as this one are cast from findViewById, so the layout element with the
   * matching id must be an ImageView or a subclass.
   */
  @NonNull
  public final ImageView imageView3;

  @NonNull
  public final ImageView imgEnergy;

  @NonNull
  public final ImageView imgPower;

  /**
   * jiaA, jiaB and jiaC are three independent lookups; a layout lacking any one of them makes bind
   * throw, naming that id.
   */
  @NonNull
  public final TextView jiaA;

  @NonNull
  public final TextView jiaB;

  @NonNull
  public final TextView jiaC;

  @NonNull
  public final TextView jtZong;

  @NonNull
  public final TextView jz;

  /**
   * Bound from R.id.layout_topABC. The field name drops the underscore and capitalises the next
   * letter, as version1 comes from version_1, so search for the id spelling when tracing back to
   * the XML.
   */
  @NonNull
  public final LinearLayout layoutTopABC;

  @NonNull
  public final LinearLayout linearEnergyABC;

  @NonNull
  public final LinearLayout linearPowerABC;

  @NonNull
  public final ImageView lishiButtonGD;

  @NonNull
  public final LinearLayout monitor;

  @NonNull
  public final TextView monitorNum;

  @NonNull
  public final TextView monitoringID;

  @NonNull
  public final TextView monitoringIp;

  @NonNull
  public final TextView numberOfMI;

  @NonNull
  public final LinearLayout powerControlLayout;

  @NonNull
  public final LinearLayout shezhiBt;

  /**
   * tA, tB and tC, like wA to wC and zongA to zongC, are separate TextView fields; the binding
   * keeps no array or grouping of them.
   */
  @NonNull
  public final TextView tA;

  @NonNull
  public final TextView tB;

  @NonNull
  public final TextView tC;

  /**
   * Declared as LinearLayout despite the name. The cast in bind requires the element with this id
   * to be a LinearLayout or a subclass, otherwise binding fails with ClassCastException; the same
   * holds for the other textViewN fields.
   */
  @NonNull
  public final LinearLayout textView10;

  @NonNull
  public final LinearLayout textView11;

  @NonNull
  public final LinearLayout textView12;

  @NonNull
  public final LinearLayout textView13;

  @NonNull
  public final LinearLayout textView14;

  @NonNull
  public final LinearLayout textView15;

  @NonNull
  public final LinearLayout textView16;

  @NonNull
  public final LinearLayout textView17;

  @NonNull
  public final LinearLayout textView5;

  @NonNull
  public final LinearLayout textView6;

  @NonNull
  public final LinearLayout textView9;

  @NonNull
  public final TextView totalTx;

  @NonNull
  public final TextView version1;

  @NonNull
  public final TextView wA;

  @NonNull
  public final TextView wB;

  @NonNull
  public final TextView wC;

  @NonNull
  public final TextView wlTx;

  /**
   * The AndroidX SwipeRefreshLayout. This class only holds the reference; its refresh listener and
   * spinner state are set by whoever owns the binding.
   */
  @NonNull
  public final SwipeRefreshLayout xiala;

  @NonNull
  public final TextView zongA;

  @NonNull
  public final TextView zongB;

  @NonNull
  public final TextView zongC;

  @NonNull
  public final TextView zwTx;

  /**
   * Parameters are positional and many share a type, so the argument order in bind must match this
   * list exactly. Swapping two TextView arguments still compiles but binds each field to the
   * other's view.
   */
  private PointMonitorOverviewBinding(@NonNull LinearLayout rootView, @NonNull TextView DZong,
      @NonNull TextView LZong, @NonNull PointActivityTitleBinding MonitorOver,
      @NonNull TextView adJiao, @NonNull LinearLayout adJiaoLayout, @NonNull LinearLayout bangding,
      @NonNull TextView boot, @NonNull TextView deviceIP, @NonNull TextView deviceSN,
      @NonNull TextView dwZong, @NonNull LinearLayout historySelect, @NonNull ImageView imageView3,
      @NonNull ImageView imgEnergy, @NonNull ImageView imgPower, @NonNull TextView jiaA,
      @NonNull TextView jiaB, @NonNull TextView jiaC, @NonNull TextView jtZong,
      @NonNull TextView jz, @NonNull LinearLayout layoutTopABC,
      @NonNull LinearLayout linearEnergyABC, @NonNull LinearLayout linearPowerABC,
      @NonNull ImageView lishiButtonGD, @NonNull LinearLayout monitor,
      @NonNull TextView monitorNum, @NonNull TextView monitoringID, @NonNull TextView monitoringIp,
      @NonNull TextView numberOfMI, @NonNull LinearLayout powerControlLayout,
      @NonNull LinearLayout shezhiBt, @NonNull TextView tA, @NonNull TextView tB,
      @NonNull TextView tC, @NonNull LinearLayout textView10, @NonNull LinearLayout textView11,
      @NonNull LinearLayout textView12, @NonNull LinearLayout textView13,
      @NonNull LinearLayout textView14, @NonNull LinearLayout textView15,
      @NonNull LinearLayout textView16, @NonNull LinearLayout textView17,
      @NonNull LinearLayout textView5, @NonNull LinearLayout textView6,
      @NonNull LinearLayout textView9, @NonNull TextView totalTx, @NonNull TextView version1,
      @NonNull TextView wA, @NonNull TextView wB, @NonNull TextView wC, @NonNull TextView wlTx,
      @NonNull SwipeRefreshLayout xiala, @NonNull TextView zongA, @NonNull TextView zongB,
      @NonNull TextView zongC, @NonNull TextView zwTx) {
    // Stores each reference as given with no checks of its own, so the null checks in bind are the
    // only guard behind the @NonNull annotations.
    this.rootView = rootView;
    this.DZong = DZong;
    this.LZong = LZong;
    this.MonitorOver = MonitorOver;
    this.adJiao = adJiao;
    this.adJiaoLayout = adJiaoLayout;
    this.bangding = bangding;
    this.boot = boot;
    this.deviceIP = deviceIP;
    this.deviceSN = deviceSN;
    this.dwZong = dwZong;
    this.historySelect = historySelect;
    this.imageView3 = imageView3;
    this.imgEnergy = imgEnergy;
    this.imgPower = imgPower;
    this.jiaA = jiaA;
    this.jiaB = jiaB;
    this.jiaC = jiaC;
    this.jtZong = jtZong;
    this.jz = jz;
    this.layoutTopABC = layoutTopABC;
    this.linearEnergyABC = linearEnergyABC;
    this.linearPowerABC = linearPowerABC;
    this.lishiButtonGD = lishiButtonGD;
    this.monitor = monitor;
    this.monitorNum = monitorNum;
    this.monitoringID = monitoringID;
    this.monitoringIp = monitoringIp;
    this.numberOfMI = numberOfMI;
    this.powerControlLayout = powerControlLayout;
    this.shezhiBt = shezhiBt;
    this.tA = tA;
    this.tB = tB;
    this.tC = tC;
    this.textView10 = textView10;
    this.textView11 = textView11;
    this.textView12 = textView12;
    this.textView13 = textView13;
    this.textView14 = textView14;
    this.textView15 = textView15;
    this.textView16 = textView16;
    this.textView17 = textView17;
    this.textView5 = textView5;
    this.textView6 = textView6;
    this.textView9 = textView9;
    this.totalTx = totalTx;
    this.version1 = version1;
    this.wA = wA;
    this.wB = wB;
    this.wC = wC;
    this.wlTx = wlTx;
    this.xiala = xiala;
    this.zongA = zongA;
    this.zongB = zongB;
    this.zongC = zongC;
    this.zwTx = zwTx;
  }

  /**
   * Returns the outer LinearLayout. Every bound view was found by searching it, so attaching this
   * root brings all of them along.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PointMonitorOverviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PointMonitorOverviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only shapes the root's layout parameters; attaching is done
    // separately below and only when asked. Passing attachToParent true requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.point_monitor_overview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PointMonitorOverviewBinding bind(@NonNull View rootView) {
    int id;
    // id is overwritten before each lookup, so when a check breaks out of this block it still
    // holds the failing id for the message below. Lookups run in the order written, and the first
    // absent id stops the rest. For example, if DZong exists but LZong does not, nothing after
    // R.id.LZong is searched.
    missingId: {
      id = R.id.DZong;
      TextView DZong = (TextView) rootView.findViewById(id);
      if (DZong == null) {
        break missingId;
      }

      id = R.id.LZong;
      TextView LZong = (TextView) rootView.findViewById(id);
      if (LZong == null) {
        break missingId;
      }

      id = R.id.MonitorOver;
      // Looked up as a plain View, because the included section is handed whole to its own binding
      // class instead of being cast here.
      View MonitorOver = rootView.findViewById(id);
      if (MonitorOver == null) {
        break missingId;
      }
      // Runs before the remaining lookups. An exception thrown inside
      // PointActivityTitleBinding.bind propagates out of this method as is and is not turned into
      // this method's missing-id message.
      PointActivityTitleBinding binding_MonitorOver = PointActivityTitleBinding.bind(MonitorOver);

      id = R.id.adJiao;
      TextView adJiao = (TextView) rootView.findViewById(id);
      if (adJiao == null) {
        break missingId;
      }

      id = R.id.adJiaoLayout;
      LinearLayout adJiaoLayout = (LinearLayout) rootView.findViewById(id);
      if (adJiaoLayout == null) {
        break missingId;
      }

      id = R.id.bangding;
      LinearLayout bangding = (LinearLayout) rootView.findViewById(id);
      if (bangding == null) {
        break missingId;
      }

      id = R.id.boot;
      TextView boot = (TextView) rootView.findViewById(id);
      if (boot == null) {
        break missingId;
      }

      id = R.id.deviceIP;
      TextView deviceIP = (TextView) rootView.findViewById(id);
      if (deviceIP == null) {
        break missingId;
      }

      id = R.id.deviceSN;
      TextView deviceSN = (TextView) rootView.findViewById(id);
      if (deviceSN == null) {
        break missingId;
      }

      id = R.id.dwZong;
      TextView dwZong = (TextView) rootView.findViewById(id);
      if (dwZong == null) {
        break missingId;
      }

      id = R.id.historySelect;
      LinearLayout historySelect = (LinearLayout) rootView.findViewById(id);
      if (historySelect == null) {
        break missingId;
      }

      id = R.id.imageView3;
      ImageView imageView3 = (ImageView) rootView.findViewById(id);
      if (imageView3 == null) {
        break missingId;
      }

      id = R.id.imgEnergy;
      ImageView imgEnergy = (ImageView) rootView.findViewById(id);
      if (imgEnergy == null) {
        break missingId;
      }

      id = R.id.imgPower;
      ImageView imgPower = (ImageView) rootView.findViewById(id);
      if (imgPower == null) {
        break missingId;
      }

      id = R.id.jiaA;
      TextView jiaA = (TextView) rootView.findViewById(id);
      if (jiaA == null) {
        break missingId;
      }

      id = R.id.jiaB;
      TextView jiaB = (TextView) rootView.findViewById(id);
      if (jiaB == null) {
        break missingId;
      }

      id = R.id.jiaC;
      TextView jiaC = (TextView) rootView.findViewById(id);
      if (jiaC == null) {
        break missingId;
      }

      id = R.id.jtZong;
      TextView jtZong = (TextView) rootView.findViewById(id);
      if (jtZong == null) {
        break missingId;
      }

      id = R.id.jz;
      TextView jz = (TextView) rootView.findViewById(id);
      if (jz == null) {
        break missingId;
      }

      id = R.id.layout_topABC;
      LinearLayout layoutTopABC = (LinearLayout) rootView.findViewById(id);
      if (layoutTopABC == null) {
        break missingId;
      }

      id = R.id.linearEnergyABC;
      LinearLayout linearEnergyABC = (LinearLayout) rootView.findViewById(id);
      if (linearEnergyABC == null) {
        break missingId;
      }

      id = R.id.linearPowerABC;
      LinearLayout linearPowerABC = (LinearLayout) rootView.findViewById(id);
      if (linearPowerABC == null) {
        break missingId;
      }

      id = R.id.lishiButtonGD;
      ImageView lishiButtonGD = (ImageView) rootView.findViewById(id);
      if (lishiButtonGD == null) {
        break missingId;
      }

      id = R.id.monitor;
      LinearLayout monitor = (LinearLayout) rootView.findViewById(id);
      if (monitor == null) {
        break missingId;
      }

      id = R.id.monitorNum;
      TextView monitorNum = (TextView) rootView.findViewById(id);
      if (monitorNum == null) {
        break missingId;
      }

      id = R.id.monitoringID;
      TextView monitoringID = (TextView) rootView.findViewById(id);
      if (monitoringID == null) {
        break missingId;
      }

      id = R.id.monitoringIp;
      TextView monitoringIp = (TextView) rootView.findViewById(id);
      if (monitoringIp == null) {
        break missingId;
      }

      id = R.id.numberOfMI;
      TextView numberOfMI = (TextView) rootView.findViewById(id);
      if (numberOfMI == null) {
        break missingId;
      }

      id = R.id.powerControlLayout;
      LinearLayout powerControlLayout = (LinearLayout) rootView.findViewById(id);
      if (powerControlLayout == null) {
        break missingId;
      }

      id = R.id.shezhiBt;
      LinearLayout shezhiBt = (LinearLayout) rootView.findViewById(id);
      if (shezhiBt == null) {
        break missingId;
      }

      id = R.id.tA;
      TextView tA = (TextView) rootView.findViewById(id);
      if (tA == null) {
        break missingId;
      }

      id = R.id.tB;
      TextView tB = (TextView) rootView.findViewById(id);
      if (tB == null) {
        break missingId;
      }

      id = R.id.tC;
      TextView tC = (TextView) rootView.findViewById(id);
      if (tC == null) {
        break missingId;
      }

      id = R.id.textView10;
      LinearLayout textView10 = (LinearLayout) rootView.findViewById(id);
      if (textView10 == null) {
        break missingId;
      }

      id = R.id.textView11;
      LinearLayout textView11 = (LinearLayout) rootView.findViewById(id);
      if (textView11 == null) {
        break missingId;
      }

      id = R.id.textView12;
      LinearLayout textView12 = (LinearLayout) rootView.findViewById(id);
      if (textView12 == null) {
        break missingId;
      }

      id = R.id.textView13;
      LinearLayout textView13 = (LinearLayout) rootView.findViewById(id);
      if (textView13 == null) {
        break missingId;
      }

      id = R.id.textView14;
      LinearLayout textView14 = (LinearLayout) rootView.findViewById(id);
      if (textView14 == null) {
        break missingId;
      }

      id = R.id.textView15;
      LinearLayout textView15 = (LinearLayout) rootView.findViewById(id);
      if (textView15 == null) {
        break missingId;
      }

      id = R.id.textView16;
      LinearLayout textView16 = (LinearLayout) rootView.findViewById(id);
      if (textView16 == null) {
        break missingId;
      }

      id = R.id.textView17;
      LinearLayout textView17 = (LinearLayout) rootView.findViewById(id);
      if (textView17 == null) {
        break missingId;
      }

      id = R.id.textView5;
      LinearLayout textView5 = (LinearLayout) rootView.findViewById(id);
      if (textView5 == null) {
        break missingId;
      }

      id = R.id.textView6;
      LinearLayout textView6 = (LinearLayout) rootView.findViewById(id);
      if (textView6 == null) {
        break missingId;
      }

      id = R.id.textView9;
      LinearLayout textView9 = (LinearLayout) rootView.findViewById(id);
      if (textView9 == null) {
        break missingId;
      }

      id = R.id.totalTx;
      TextView totalTx = (TextView) rootView.findViewById(id);
      if (totalTx == null) {
        break missingId;
      }

      id = R.id.version_1;
      TextView version1 = (TextView) rootView.findViewById(id);
      if (version1 == null) {
        break missingId;
      }

      id = R.id.wA;
      TextView wA = (TextView) rootView.findViewById(id);
      if (wA == null) {
        break missingId;
      }

      id = R.id.wB;
      TextView wB = (TextView) rootView.findViewById(id);
      if (wB == null) {
        break missingId;
      }

      id = R.id.wC;
      TextView wC = (TextView) rootView.findViewById(id);
      if (wC == null) {
        break missingId;
      }

      id = R.id.wlTx;
      TextView wlTx = (TextView) rootView.findViewById(id);
      if (wlTx == null) {
        break missingId;
      }

      id = R.id.xiala;
      // Cast to the AndroidX SwipeRefreshLayout, so the element with this id must be that class or
      // a subclass.
      SwipeRefreshLayout xiala = (SwipeRefreshLayout) rootView.findViewById(id);
      if (xiala == null) {
        break missingId;
      }

      id = R.id.zongA;
      TextView zongA = (TextView) rootView.findViewById(id);
      if (zongA == null) {
        break missingId;
      }

      id = R.id.zongB;
      TextView zongB = (TextView) rootView.findViewById(id);
      if (zongB == null) {
        break missingId;
      }

      id = R.id.zongC;
      TextView zongC = (TextView) rootView.findViewById(id);
      if (zongC == null) {
        break missingId;
      }

      // Last of the fifty-five lookups; passing this check means every required id was found.
      id = R.id.zwTx;
      TextView zwTx = (TextView) rootView.findViewById(id);
      if (zwTx == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after all lookups succeed, so a root of the wrong
      // type surfaces as ClassCastException rather than as a missing-id message. The argument
      // order here must mirror the constructor's parameter list.
      return new PointMonitorOverviewBinding((LinearLayout) rootView, DZong, LZong,
          binding_MonitorOver, adJiao, adJiaoLayout, bangding, boot, deviceIP, deviceSN, dwZong,
          historySelect, imageView3, imgEnergy, imgPower, jiaA, jiaB, jiaC, jtZong, jz,
          layoutTopABC, linearEnergyABC, linearPowerABC, lishiButtonGD, monitor, monitorNum,
          monitoringID, monitoringIp, numberOfMI, powerControlLayout, shezhiBt, tA, tB, tC,
          textView10, textView11, textView12, textView13, textView14, textView15, textView16,
          textView17, textView5, textView6, textView9, totalTx, version1, wA, wB, wC, wlTx, xiala,
          zongA, zongB, zongC, zwTx);
    }
    // getResourceName yields the package:type/entry form; for example, a missing zwTx gives a
    // message ending in id/zwTx.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
