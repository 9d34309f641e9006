/*
 * Shows short toasts centred on screen, from either a string resource id or plain text.
 */
package app.lock;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

public class ToastHelper
{

	public static void showToastResId(Context context, int resId)
	{
		Toast toast = Toast.makeText(context, resId, Toast.LENGTH_SHORT);
		// Centres the toast with zero offset in place of its default position.
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	public static void showToastMessage(Context context, CharSequence text)
	{
		Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

}
