/*
 * Binds three views of a TestSignalActivity layout to its fields and sets click listeners on seven
 * buttons that call its handler methods; unbind clears the three fields again. bind looks up each
 * view by id in source through the finder. The text passed with each id names the field or method
 * the view is for. Because every lookup is required, a layout without one of these ids fails
 * inside bind rather than leaving a field null.
 */
package com.evralix.miyu;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class TestSignalActivity$$ViewBinder<T extends TestSignalActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The finder searches source for each id. The reused local view holds only the latest lookup, so
   * each button gets its listener straight after it is found.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_test_logstep1, "field 'tvLogStep1'");
    target.tvLogStep1 = finder.castView(view, R.id.tv_test_logstep1, "field 'tvLogStep1'");
    view = finder.findRequiredView(source, R.id.et_room_id, "field 'etRoomId'");
    target.etRoomId = finder.castView(view, R.id.et_room_id, "field 'etRoomId'");
    view = finder.findRequiredView(source, R.id.tv_test_notification, "field 'tvLogNotification'");
    target.tvLogNotification = finder.castView(view, R.id.tv_test_notification, "field 'tvLogNotification'");
    view = finder.findRequiredView(source, R.id.btn_test_checksignal, "method 'btnCheckSignal'");
    // DebouncingOnClickListener ignores further clicks until the main thread has run once, so a
    // fast double tap reaches the target method only once and sends one command.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.btnCheckSignal();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_test_closeclient, "method 'btnCloseClient'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.btnCloseClient();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_test_openroom, "method 'openMyRoom'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.openMyRoom();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_test_closeroom, "method 'closeMyRoom'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.closeMyRoom();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_test_joinroom, "method 'joinRoom'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.joinRoom();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_test_quitroom, "method 'quitRoom'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.quitRoom();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_test_mute, "method 'muteUnmuteSelf'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.muteUnmuteSelf();
      }
    });
  }

  /**
   * Only the three view fields are nulled here. The click listeners set in bind stay attached to
   * their buttons and still reference the target.
   */
  @Override public void unbind(T target) {
    target.tvLogStep1 = null;
    target.etRoomId = null;
    target.tvLogNotification = null;
  }
}
