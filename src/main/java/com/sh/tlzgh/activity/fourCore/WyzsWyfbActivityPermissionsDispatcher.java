/*
 * Runs WyzsWyfbActivity.selectImageOrVideo only while READ_EXTERNAL_STORAGE is held. If the
 * permission is already held, it calls the method at once; if not, it asks for it with request
 * code 0. The activity passes the answer back through onRequestPermissionsResult, which opens the
 * picker only when every permission was granted.
 */
package com.sh.tlzgh.activity.fourCore;

import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class WyzsWyfbActivityPermissionsDispatcher {
  /**
   * Must match the code checked in onRequestPermissionsResult, or answers are ignored.
   */
  private static final int REQUEST_SELECTIMAGEORVIDEO = 0;

  private static final String[] PERMISSION_SELECTIMAGEORVIDEO = new String[] {"android.permission.READ_EXTERNAL_STORAGE"};

  private WyzsWyfbActivityPermissionsDispatcher() {
  }

  static void selectImageOrVideoWithCheck(WyzsWyfbActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SELECTIMAGEORVIDEO)) {
      target.selectImageOrVideo();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_SELECTIMAGEORVIDEO, REQUEST_SELECTIMAGEORVIDEO);
    }
  }

  static void onRequestPermissionsResult(WyzsWyfbActivity target, int requestCode, int[] grantResults) {
    switch (requestCode) {
      case REQUEST_SELECTIMAGEORVIDEO:
        // With a target SDK below 23 and the permission still not held, this returns without
        // opening the picker.
        if ((PermissionUtils.getTargetSdkVersion(target) < 23 && !PermissionUtils.hasSelfPermissions(target, PERMISSION_SELECTIMAGEORVIDEO))) {
          return;
        }
        // Opens the picker only when every grant result is granted; on a denial nothing happens.
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.selectImageOrVideo();
        }
        break;
      default:
        break;
    }
  }
}
