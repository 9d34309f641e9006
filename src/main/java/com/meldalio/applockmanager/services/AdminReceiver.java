package com.meldalio.applockmanager.services;

import android.app.admin.DeviceAdminReceiver;

/**
 * Device admin of the prevent-uninstall setting.
 */
public class AdminReceiver extends DeviceAdminReceiver {
}
