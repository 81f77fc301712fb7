/*
 * Connects Java code to the Unity player by finding Unity's UnityPlayer class, its currentActivity
 * field and its UnitySendMessage method by reflection, once, on the first getInstance call.
 * Messages are then delivered through that method, and the activity is read from that field with
 * _activity as the fallback. If the lookup fails, the instance is still created, and sendMessage
 * only logs what it would have sent.
 */
package com.amazon.ags.api.unity;

import android.app.Activity;
import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class UnityManagerImpl implements UnityManager
{
  private static final String DEFAULT_GAME_OBJECT = "GameCircleManager";

  /**
   * Fallback activity returned when the Unity field was not found or cannot be read; nothing in
   * this class assigns it.
   */
  public static Activity _activity;
  protected static UnityManager _instance;
  private static Class<?> _unityPlayerClass;
  private static Field _unityPlayerActivityField;
  private static Method _unitySendMessageMethod;

  public static UnityManager getInstance()
  {
    if (_instance == null)
    {
      // Unity classes are looked up by reflection so the plugin works without a compile-time dependency
      try
      {
        _unityPlayerClass = Class.forName("com.unity3d.player.UnityPlayer");
        _unityPlayerActivityField = _unityPlayerClass.getField("currentActivity");
        _unitySendMessageMethod = _unityPlayerClass.getMethod("UnitySendMessage",
            new Class[] { String.class, String.class, String.class });
      }
      catch (ClassNotFoundException e)
      {
        Log.i("Amazon", "could not find UnityPlayer class: " + e.getMessage());
      }
      catch (NoSuchFieldException e)
      {
        Log.i("Amazon", "could not find currentActivity field: " + e.getMessage());
      }
      catch (Exception e)
      {
        Log.i("Amazon", "unkown exception occurred locating getActivity(): " + e.getMessage());
      }
      // Reached even when a lookup above failed, so getInstance never returns null and the
      // reflected members may stay null.
      _instance = new UnityManagerImpl();
    }

    return _instance;
  }

  public Activity getUnityActivity()
  {
    if (_unityPlayerActivityField != null)
    {
      try
      {
        // currentActivity is read as a static field, so the argument passed to get is ignored.
        return (Activity)_unityPlayerActivityField.get(_unityPlayerClass);
      }
      catch (Exception e)
      {
        Log.i("Amazon", "error getting currentActivity: " + e.getMessage());
      }
    }

    return _activity;
  }

  /**
   * Two-argument form that always targets the "GameCircleManager" game object.
   */
  public void sendMessage(String methodName, String parameter)
  {
    sendMessage(DEFAULT_GAME_OBJECT, methodName, parameter);
  }

  public void sendMessage(String gameObject, String methodName, String parameter)
  {
    if (_unitySendMessageMethod != null)
      try
      {
        // The null receiver means UnitySendMessage is invoked as a static method; gameObject,
        // methodName and parameter are passed in that order.
        _unitySendMessageMethod.invoke(null, new Object[] { gameObject, methodName, parameter });
      }
      catch (IllegalArgumentException e)
      {
        Log.i("Amazon", "could not find UnitySendMessage method: " + e.getMessage());
      }
      catch (IllegalAccessException e)
      {
        Log.i("Amazon", "could not find UnitySendMessage method: " + e.getMessage());
      }
      catch (InvocationTargetException e)
      {
        Log.i("Amazon", "could not find UnitySendMessage method: " + e.getMessage());
      }
    else
      Log.i("Amazon", "Unable to SendMessage: " + gameObject + ", " + methodName + ", " + parameter);
  }
}
