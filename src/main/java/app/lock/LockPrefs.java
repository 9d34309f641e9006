package app.lock;

import android.content.Context;

import com.meldalio.applockmanager.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import base.BaseActivity;
import t5.a_2;

public class LockPrefs
{
  private volatile static LockPrefs instance;
  private a_2 prefs;
  private Context context;
  public String[] questions;
  private static List<BaseActivity> listeners;

  private LockPrefs()
  {
    
  }
  
  public boolean isUsageAccessGranted() {

	if (prefs != null) {
		return prefs.o("usage_access_permission", false);
	}
	return false;
}

public boolean isVibrationMode() {

	if (prefs != null) {
		return prefs.o("vibrationMode", false);
	}
	return false;
}

private static final String FIRST_TIME_APP_LAUNCH = "FirstTimeAppLaunch";
  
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

  public void init(Context context)
  {
    if (this.context == null)
      this.context = context;
    if (prefs == null)
    {
      prefs = new a_2(context);
      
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
    return prefs != null ? prefs.k("patternvisibilitystate",
        visibale) : false;
  }

  public boolean setVibrationMode(boolean mode)
  {
    return prefs != null ? prefs.k("vibrationMode", mode)
        : false;
  }

  public boolean removeSetting(String key)
  {
    return prefs != null ? prefs.m(key) : false;
  }

  public boolean setAllowedLeaveAment(boolean flag)
  {
    return prefs != null ? prefs.k("allowedLeaveAment_1", flag) : false;
  }

  public void setAllowedLeaveTime(String millis)
  {
    if (prefs != null)
    {
      prefs.j("allowdLeaveTime", millis);
    }
  }

  public boolean setAppLockState(boolean flag)
  {
    return prefs != null ? prefs.k("appLockState", flag) : false;
  }

  public void setSecretQuestionId(int questionId)
  {
    if (prefs != null)
    {
      prefs.h("secretQuestionId_1", questionId);
    }
  }

  public boolean setFingerprintEnabled(boolean authenticated)
  {
    return prefs != null ? prefs.k("fingerprint", authenticated) : false;
  }

  public boolean setFingerprintOnly(boolean only)
  {
    return prefs != null ? prefs.k("fingerprintOnly", only) : false;
  }

  public boolean setFirstScreenNextButtonClicked(boolean clicked)
  {
    return prefs != null ? prefs.k("First_screen_next_button_clicked",
        clicked) : false;
  }

  public boolean setFirstTimeAppLaunch(boolean clicked)
  {
    return prefs != null ? prefs.k(FIRST_TIME_APP_LAUNCH, clicked) : false;
  }

  public void setGesturePassword(String pattern)
  {
    if (prefs != null)
    {
      prefs.j("gesture_password", pattern);
    }
  }

   public boolean setLastAppEnterPwdErrorCount(int count) {
		LogUtil.log("robin", "打开锁锁应用已经错了：" + count + "次");
        return prefs != null ? prefs.h("lastAppEnterPwdErrorCount",count): false;
    }

    public boolean saveLockState(boolean lastAppEnterCorrectPwd, long leaverDateMilis, int errorCount, int delayTime) {
		
		LogUtil.log("robin","The lock lock applies the current state, and the password was entered correctly last time:" + lastAppEnterCorrectPwd +
                "Leave time is：" + new Date(leaverDateMilis).toGMTString() +
                "Number of errors:" + errorCount +
                "There are so many delays：" + delayTime);

	       if(prefs !=null){
	           prefs.k("lastAppEnterCorrentPwd",lastAppEnterCorrectPwd);
	           prefs.i("lastAppEnterPwdLeaverDateMiliseconds",leaverDateMilis);
	           prefs.h("lastAppEnterPwdDelayTime",delayTime);
	           return prefs.h("lastAppEnterPwdErrorCount",errorCount);
	       }	
	       return false;
	    }

  public void setLockKeyTheme(int theme)
  {
    if (prefs != null)
    {
      prefs.h("lock_key_theme", theme);
    }
  }

  public boolean setNewInstalledAppsLocked(boolean locked)
  {
    return prefs != null ? prefs.k("NewInstalledAppsLockeMode",
        locked) : false;
  }

  public void setNumberPassword(String pin)
  {
    if (prefs != null)
    {
      prefs.j("number_password", pin);
    }
  }

  public boolean setFlag(String key, boolean value)
  {
    return prefs != null ? prefs.k(key, value) : false;
  }

  public void setPrimaryUnlockMethod(int mode)
  {
    if (prefs != null)
      prefs.h("primaryUnlockMethod", mode);

  }

  public boolean setSecretAnswer(String answer)
  {
    return prefs != null ? prefs.j("secretAnswer_1", answer)
        : false;
  }

  public void setSecretQuestion(int secretQuestion)
  {
    setSecretQuestionId(secretQuestion);
  }

  public void setStep4ScreenNextButtonClicked(boolean clicked)
  {
    if (prefs != null)
    {
      prefs.k("Step4_screen_next_button_clicked", clicked);
    }
  }

  public boolean setUsageAccessPermission(boolean state)
  {
    return prefs != null ? prefs.k("usage_access_permission",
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
    return prefs != null ? prefs.o("allowedLeaveAment_1", false)
        : false;
  }

  public boolean isAppLockEnabled()
  {
    return prefs != null ? prefs.o("appLockState", true) : true;
  }

  public int getSecretQuestionId()
  {
    return prefs != null ? prefs.q("secretQuestionId_1", -1) : 0;
  }

  public boolean isFingerprintEnabled()
  {
    return prefs != null ? prefs.o("fingerprint", false) : false;
  }

  public boolean isFingerprintOnly()
  {
    return prefs != null ? prefs.o("fingerprintOnly", false) : false;
  }

  public boolean isFirstScreenNextButtonClicked()
  {
    return prefs != null ? prefs.o("First_screen_next_button_clicked",
        false) : false;
  }

  public String getGesturePassword(Context context)
  { 
    return prefs != null ? prefs.v("gesture_password",
        "") : context.getString(R.string.pattern_str);
  }

  public boolean isLastAppEnterCorrectPwd()
  {
    return prefs != null ? prefs.o("lastAppEnterCorrentPwd", true) : true;
  }

  public int getLastAppEnterPwdDelayTime()
  {
    return prefs != null ? prefs.q("lastAppEnterPwdDelayTime", 0) : 0;
  }

  public int getLastAppEnterPwdErrorCount()
  {
    return prefs != null ? prefs.q("lastAppEnterPwdErrorCount", 0) : 0;
  }

  public long getLastAppEnterPwdLeaveDateMilis()
  {
    return prefs != null ? prefs.s(
        "lastAppEnterPwdLeaverDateMiliseconds", 0L) : 0L;
  }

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
    return prefs != null ? prefs.q("lock_key_theme", 0) : 0;
  }

  public boolean isNewInstalledAppsLocked()
  {
    return prefs != null ? prefs.o("NewInstalledAppsLockeMode",
        false) : false;
  }

  public String getNumberPassword(Context context)
  {
    return prefs != null ? prefs.v("number_password",
        context.getString(R.string.pin_str))
        : context.getString(R.string.pattern_str);
  }

  public boolean getFlag(String key)
  {
    return prefs != null ? prefs.o(key, false) : false;
  }

  public boolean isPatternVisible()
  {
    return prefs != null ? prefs.o("patternvisibilitystate",
        false) : false;
  }

  public boolean isPlayWarningSoundState()
  {
    return prefs != null ? prefs.o("PlayWarringSoundState", true)
        : false;
  }

  public int getPrimaryUnlockMethod()
  {
    return prefs != null ? prefs.q("primaryUnlockMethod", 0) : 0;
  }

  public String getSecretAnswer()
  {
    return prefs != null ? prefs.v("secretAnswer_1", "") : null;
  }

  public String getSecretQuestion()
  {
    int id = getSecretQuestionId();
    return id == -1 ? null : questions[id];
  }

  public boolean isStep4ScreenNextButtonClicked()
  {
    return prefs != null ? prefs.o("Step4_screen_next_button_clicked",
        false) : false;
  }

  public String getString(String key, String defaultValue)
  {
    return prefs.v(key, defaultValue);
  }
}
