/*
 * Keeps the app lock's settings in one shared instance backed by a PreferenceStore, with one typed
 * setter and getter per stored key. getInstance lazily creates the instance, and init must run
 * next: it keeps the first Context it is given, creates the store, loads the nine secret question
 * strings and creates the listener list, each only once. Until init has run, setters store nothing
 * and most getters return a fixed fallback, which for some keys differs from the default used once
 * the store exists. Lock-out state written by saveLockState is read back through the
 * getLastAppEnterPwd getters.
 */
package app.lock;

import android.content.Context;

import com.meldalio.applockmanager.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import base.BaseActivity;

public class LockPrefs
{
  /**
   * Volatile so the double-checked locking in getInstance never hands another thread a partly
   * built instance.
   */
  private volatile static LockPrefs instance;
  /**
   * Null until init runs; the accessors check it and fall back instead of failing, apart from
   * getString.
   */
  private PreferenceStore prefs;
  /**
   * The first Context passed to init, kept by later calls; getLockTimeout hands it to AppUtils.
   */
  private Context context;
  /**
   * Nine question strings loaded in init; a stored secret question id is an index into this array,
   * so valid ids run from 0 to 8.
   */
  public String[] questions;
  /**
   * Static and created in init, so addListener and removeListener need init to have run first.
   */
  private static List<BaseActivity> listeners;

  private LockPrefs()
  {
    
  }
  
  /**
   * Reads the flag written by setUsageAccessPermission; false when unset or before init.
   */
  public boolean isUsageAccessGranted() {

	if (prefs != null) {
		return prefs.getBoolean("usage_access_permission", false);
	}
	return false;
}

public boolean isVibrationMode() {

	if (prefs != null) {
		return prefs.getBoolean("vibrationMode", false);
	}
	return false;
}

private static final String FIRST_TIME_APP_LAUNCH = "FirstTimeAppLaunch";
  
  /**
   * Checks once without the lock, then again inside it so two threads racing past the first check
   * still create only one instance.
   */
  public static LockPrefs getInstance()
  {
    if (instance == null)
    {
      synchronized (LockPrefs.class)
      {
        if (instance == null)
        {
          instance = new LockPrefs();
        }
      }
    }
    return instance;
  }

  /**
   * Repeated calls change nothing: only the first call creates the store, the question list and
   * the listener list, and a later call with a different Context does not replace the stored one.
   */
  public void init(Context context)
  {
    if (this.context == null)
      this.context = context;
    if (prefs == null)
    {
      prefs = new PreferenceStore(context);
      
      questions = new String[]
        {
          context.getString(R.string.password_question_01), 
          context.getString(R.string.password_question_02), 
          context.getString(R.string.password_question_03), 
          context.getString(R.string.password_question_04), 
          context.getString(R.string.password_question_05), 
          context.getString(R.string.password_question_06), 
          context.getString(R.string.password_question_07), 
          context.getString(R.string.password_question_08), 
          context.getString(R.string.password_question_09)};
          
      listeners = new ArrayList<BaseActivity>();
    }
    
  }

  public boolean setPatternVisible(boolean visibale)
  {
    return prefs != null ? prefs.putBoolean("patternvisibilitystate",
        visibale) : false;
  }

  public boolean setVibrationMode(boolean mode)
  {
    return prefs != null ? prefs.putBoolean("vibrationMode", mode)
        : false;
  }

  /**
   * Deletes any stored key, including ones written through setFlag; returns false before init.
   */
  public boolean removeSetting(String key)
  {
    return prefs != null ? prefs.remove(key) : false;
  }

  public boolean setAllowedLeaveAment(boolean flag)
  {
    return prefs != null ? prefs.putBoolean("allowedLeaveAment_1", flag) : false;
  }

  /**
   * The leave time is kept as a string under its own key; nothing is stored before init.
   */
  public void setAllowedLeaveTime(String millis)
  {
    if (prefs != null)
    {
      prefs.putString("allowdLeaveTime", millis);
    }
  }

  public boolean setAppLockState(boolean flag)
  {
    return prefs != null ? prefs.putBoolean("appLockState", flag) : false;
  }

  public void setSecretQuestionId(int questionId)
  {
    if (prefs != null)
    {
      prefs.putInt("secretQuestionId_1", questionId);
    }
  }

  public boolean setFingerprintEnabled(boolean authenticated)
  {
    return prefs != null ? prefs.putBoolean("fingerprint", authenticated) : false;
  }

  public boolean setFingerprintOnly(boolean only)
  {
    return prefs != null ? prefs.putBoolean("fingerprintOnly", only) : false;
  }

  public boolean setFirstScreenNextButtonClicked(boolean clicked)
  {
    return prefs != null ? prefs.putBoolean("First_screen_next_button_clicked",
        clicked) : false;
  }

  public boolean setFirstTimeAppLaunch(boolean clicked)
  {
    return prefs != null ? prefs.putBoolean(FIRST_TIME_APP_LAUNCH, clicked) : false;
  }

  public void setGesturePassword(String pattern)
  {
    if (prefs != null)
    {
      prefs.putString("gesture_password", pattern);
    }
  }

   /**
    * Logs the count, then stores it under the same key saveLockState writes, so each overwrites
    * the other.
    */
   public boolean setLastAppEnterPwdErrorCount(int count) {
		LogUtil.log("robin", "打开锁锁应用已经错了：" + count + "次");
        return prefs != null ? prefs.putInt("lastAppEnterPwdErrorCount",count): false;
    }

    /**
     * Writes the four lock-out values in turn; the result reflects only the last write, the error
     * count, and is false before init. Example: saveLockState(false, leaveTime, 3, 30) makes
     * isLastAppEnterCorrectPwd false and getLastAppEnterPwdErrorCount 3.
     */
    public boolean saveLockState(boolean lastAppEnterCorrectPwd, long leaverDateMilis, int errorCount, int delayTime) {
		
		LogUtil.log("robin","The lock lock applies the current state, and the password was entered correctly last time:" + lastAppEnterCorrectPwd +
                "Leave time is：" + new Date(leaverDateMilis).toGMTString() +
                "Number of errors:" + errorCount +
                "There are so many delays：" + delayTime);

	       if(prefs !=null){
	           prefs.putBoolean("lastAppEnterCorrentPwd",lastAppEnterCorrectPwd);
	           prefs.putLong("lastAppEnterPwdLeaverDateMiliseconds",leaverDateMilis);
	           prefs.putInt("lastAppEnterPwdDelayTime",delayTime);
	           return prefs.putInt("lastAppEnterPwdErrorCount",errorCount);
	       }	
	       return false;
	    }

  public void setLockKeyTheme(int theme)
  {
    if (prefs != null)
    {
      prefs.putInt("lock_key_theme", theme);
    }
  }

  public boolean setNewInstalledAppsLocked(boolean locked)
  {
    return prefs != null ? prefs.putBoolean("NewInstalledAppsLockeMode",
        locked) : false;
  }

  public void setNumberPassword(String pin)
  {
    if (prefs != null)
    {
      prefs.putString("number_password", pin);
    }
  }

  /**
   * Stores a boolean under any caller-chosen key, read back with getFlag, which defaults to false.
   */
  public boolean setFlag(String key, boolean value)
  {
    return prefs != null ? prefs.putBoolean(key, value) : false;
  }

  public void setPrimaryUnlockMethod(int mode)
  {
    if (prefs != null)
      prefs.putInt("primaryUnlockMethod", mode);

  }

  public boolean setSecretAnswer(String answer)
  {
    return prefs != null ? prefs.putString("secretAnswer_1", answer)
        : false;
  }

  /**
   * Same as setSecretQuestionId; the value must be an index into questions.
   */
  public void setSecretQuestion(int secretQuestion)
  {
    setSecretQuestionId(secretQuestion);
  }

  public void setStep4ScreenNextButtonClicked(boolean clicked)
  {
    if (prefs != null)
    {
      prefs.putBoolean("Step4_screen_next_button_clicked", clicked);
    }
  }

  public boolean setUsageAccessPermission(boolean state)
  {
    return prefs != null ? prefs.putBoolean("usage_access_permission",
        state) : false;
  }

  public void addListener(BaseActivity hideMyPicsTabActivity)
  {
    listeners.add(hideMyPicsTabActivity);
  }

  public void removeListener(
      BaseActivity hideMyPicsTabActivity)
  {
    listeners.remove(hideMyPicsTabActivity);
  }

  public boolean isAllowedLeaveAment()
  {
    return prefs != null ? prefs.getBoolean("allowedLeaveAment_1", false)
        : false;
  }

  /**
   * Defaults to enabled both when the key is unset and before init.
   */
  public boolean isAppLockEnabled()
  {
    return prefs != null ? prefs.getBoolean("appLockState", true) : true;
  }

  /**
   * Returns -1 when no question was saved, but 0 before init, so the two cases give different
   * values.
   */
  public int getSecretQuestionId()
  {
    return prefs != null ? prefs.getInt("secretQuestionId_1", -1) : 0;
  }

  public boolean isFingerprintEnabled()
  {
    return prefs != null ? prefs.getBoolean("fingerprint", false) : false;
  }

  public boolean isFingerprintOnly()
  {
    return prefs != null ? prefs.getBoolean("fingerprintOnly", false) : false;
  }

  public boolean isFirstScreenNextButtonClicked()
  {
    return prefs != null ? prefs.getBoolean("First_screen_next_button_clicked",
        false) : false;
  }

  /**
   * Empty string when no pattern is stored; before init it falls back to the pattern_str resource
   * from the given Context.
   */
  public String getGesturePassword(Context context)
  { 
    return prefs != null ? prefs.getString("gesture_password",
        "") : context.getString(R.string.pattern_str);
  }

  /**
   * Defaults to true, so with no saved lock-out state the last entry reads as correct.
   */
  public boolean isLastAppEnterCorrectPwd()
  {
    return prefs != null ? prefs.getBoolean("lastAppEnterCorrentPwd", true) : true;
  }

  public int getLastAppEnterPwdDelayTime()
  {
    return prefs != null ? prefs.getInt("lastAppEnterPwdDelayTime", 0) : 0;
  }

  public int getLastAppEnterPwdErrorCount()
  {
    return prefs != null ? prefs.getInt("lastAppEnterPwdErrorCount", 0) : 0;
  }

  public long getLastAppEnterPwdLeaveDateMilis()
  {
    return prefs != null ? prefs.getLong(
        "lastAppEnterPwdLeaverDateMiliseconds", 0L) : 0L;
  }

  /**
   * Maps the leave-time label from AppUtils to milliseconds by substring tests, and their order
   * matters: "10" is tested before "1", so a label such as "10 seconds" gives 10000 instead of
   * matching "1" and giving 60000. Example: a label containing "2" but none of "10", "30" or "1"
   * gives 120000; a label with none of the digits gives 0.
   */
  public long getLockTimeout()
  {
    String timeout = AppUtils.getLeaveTimeLabel(context);
    long mills = 0;

    if (timeout.contains("10"))
    {
      mills = 10 * 1000;
    }
    else if (timeout.contains("30"))
    {
      mills = 30 * 1000;
    }
    else if (timeout.contains("1"))
    {
      mills = 1 * 60 * 1000;
    }
    else if (timeout.contains("2"))
    {
      mills = 2 * 60 * 1000;
    }
    else if (timeout.contains("5"))
    {
      mills = 5 * 60 * 1000;
    }

    return mills;

  }

  public int getLockKeyTheme()
  {
    return prefs != null ? prefs.getInt("lock_key_theme", 0) : 0;
  }

  public boolean isNewInstalledAppsLocked()
  {
    return prefs != null ? prefs.getBoolean("NewInstalledAppsLockeMode",
        false) : false;
  }

  /**
   * Falls back to the pin_str resource when no PIN is stored, and to pattern_str before init.
   */
  public String getNumberPassword(Context context)
  {
    return prefs != null ? prefs.getString("number_password",
        context.getString(R.string.pin_str))
        : context.getString(R.string.pattern_str);
  }

  public boolean getFlag(String key)
  {
    return prefs != null ? prefs.getBoolean(key, false) : false;
  }

  public boolean isPatternVisible()
  {
    return prefs != null ? prefs.getBoolean("patternvisibilitystate",
        false) : false;
  }

  /**
   * Defaults to true once initialised but returns false before init.
   */
  public boolean isPlayWarningSoundState()
  {
    return prefs != null ? prefs.getBoolean("PlayWarringSoundState", true)
        : false;
  }

  public int getPrimaryUnlockMethod()
  {
    return prefs != null ? prefs.getInt("primaryUnlockMethod", 0) : 0;
  }

  public String getSecretAnswer()
  {
    return prefs != null ? prefs.getString("secretAnswer_1", "") : null;
  }

  /**
   * Returns null when no question was chosen; otherwise looks the stored id up in questions, so
   * the id must be 0 to 8.
   */
  public String getSecretQuestion()
  {
    int id = getSecretQuestionId();
    return id == -1 ? null : questions[id];
  }

  public boolean isStep4ScreenNextButtonClicked()
  {
    return prefs != null ? prefs.getBoolean("Step4_screen_next_button_clicked",
        false) : false;
  }

  /**
   * Unlike the other reads this uses prefs without a null check, so init must have run first.
   */
  public String getString(String key, String defaultValue)
  {
    return prefs.getString(key, defaultValue);
  }
}
