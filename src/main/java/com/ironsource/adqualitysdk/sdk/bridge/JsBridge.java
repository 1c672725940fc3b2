package com.ironsource.adqualitysdk.sdk.bridge;

import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class JsBridge extends BaseModule implements Dispatchable {

  private static final String TAG;

  private static long xorMaskLong;
  private static char xorMaskChar;
  private static int xorMaskInt;
  private static short[] encodedShorts;
  private static int charBase;
  private static byte[] encodedBytes;
  private static int dataOffset;
  private static int lengthBase;

  private List<String> tagList = new ArrayList<>();
  private List<String> eventList = new ArrayList<>();
  private List<String> idList = new ArrayList<>();
  private List<String> nameList = new ArrayList<>();
  private List<String> urlList = new ArrayList<>();
  private List<String> keyList = new ArrayList<>();
  private List<String> valueList = new ArrayList<>();

  private EventData primaryEvent;
  private EventData secondaryEvent;

  static {
    initCipherState();
    int index = TextUtils.lastIndexOf("", '0', 0) + 1;
    float maxVolume = AudioTrack.getMaxVolume();
    TAG = decodeChars(index, "\u0000\u0000\u0000\u0000", "", "", (char) ((maxVolume > 0.0F ? 1 : (maxVolume == 0.0F ? 0 : -1)) - 1)).intern();
  }

  private void addTag(String tag) {
    addUnique(tag, tagList);
  }

  private void addTags(List<String> tags) {
    mergeInto(tags, tagList);
  }

  private void addEvent(String event) {
    addUnique(event, eventList);
  }

  private void addEvents(List<String> events) {
    mergeInto(events, eventList);
  }

  private void addId(String id) {
    addUnique(id, idList);
  }

  private void addIds(List<String> ids) {
    mergeInto(ids, idList);
  }

  private void addName(String name) {
    addUnique(name, nameList);
  }

  private void addNames(List<String> names) {
    mergeInto(names, nameList);
  }

  private void addUrl(String url) {
    addUnique(url, urlList);
  }

  private void addUrls(List<String> urls) {
    mergeInto(urls, urlList);
  }

  private void addKey(String key) {
    addUnique(key, keyList);
  }

  private void addKeys(List<String> keys) {
    mergeInto(keys, keyList);
  }

  private void addValue(String value) {
    addUnique(value, valueList);
  }

  private void addValues(List<String> values) {
    mergeInto(values, valueList);
  }

  private void setPrimaryEvent(EventData event) {
    if (event != null) {
      primaryEvent = event;
    }
  }

  private void setSecondaryEvent(EventData event) {
    if (event == null) {
      return;
    }
    secondaryEvent = event;
  }

  private static void addUnique(String value, List<String> list) {
    if (list != null && !TextUtils.isEmpty(value) && !list.contains(value)) {
      list.add(value);
    }
  }

  private static void mergeInto(List<String> list, List<String> list2) {
    if (list != null) {
      Iterator<String> iterator = list.iterator();
      while (iterator.hasNext()) {
        addUnique(iterator.next(), list2);
      }
    }
  }

  private JSONObject toJson() {
    JSONObject jSONObject = new JSONObject();
    try {
      if (primaryEvent != null) {
        jSONObject.put(JsonKeys.PRIMARY_EVENT, primaryEvent.getValue());
      }
      if (secondaryEvent != null) {
        jSONObject.put(JsonKeys.SECONDARY_EVENT, secondaryEvent.getValue());
      }
      if (tagList.size() > 0) {
        jSONObject.put(JsonKeys.TAGS, new JSONArray(tagList));
      }
      if (eventList.size() > 0) {
        jSONObject.put(JsonKeys.EVENT, eventList.get(0));
        if (eventList.size() > 1) {
          jSONObject.put(JsonKeys.EVENTS, new JSONArray(eventList));
        }
      }
      if (idList.size() > 0) {
        jSONObject.put(JsonKeys.ID, idList.get(0));
        if (idList.size() > 1) {
          jSONObject.put(JsonKeys.IDS, new JSONArray(idList));
        }
      }
      if (nameList.size() > 0) {
        jSONObject.put(JsonKeys.NAMES, new JSONArray(nameList));
      }
      if (urlList.size() > 0) {
        jSONObject.put(JsonKeys.URLS, new JSONArray(urlList));
      }
      if (keyList.size() > 0) {
        jSONObject.put(JsonKeys.KEYS, new JSONArray(keyList));
      }
      if (valueList.size() > 0) {
        jSONObject.put(JsonKeys.VALUES, new JSONArray(valueList));
      }
      return jSONObject;
    } catch (JSONException e) {
      DebugLog.error(TAG, decryptString((byte) (android.os.Process.getGidForName("") + 5), -336402170 - View.MeasureSpec.getSize(0), 2031926030 - TextUtils.indexOf("", "", 0, 0), Color.blue(0) - 14, (short) (TextUtils.indexOf("", "") - 82)).intern(), e);
      return jSONObject;
    }
  }

  // Resolves the command name to an index, then runs the matching action on the first argument.
  @Override
  public final Object dispatch(String str, List<Object> list, CallArgs callArgs, CallContext callContext) {
    int command = -1;
    switch (str.hashCode()) {
      case -1836320845:
        if (str.equals(decodeChars(android.os.Process.myTid() >> 22, "\u0000\u0000\u0000\u0000", "", "", (char) View.MeasureSpec.getMode(0)).intern())) {
          command = 0;
        }
        break;
      case -1833890347:
        if (str.equals(decodeChars((ViewConfiguration.getKeyRepeatTimeout() >> 16) + 381677992, "\u0000\u0000\u0000\u0000", "", "", (char) (android.os.Process.getGidForName("") + 1)).intern())) {
          command = 6;
        }
        break;
      case -1790951405:
        if (str.equals(decodeChars(TextUtils.indexOf("", '0') + 346066349, "\u0000\u0000\u0000\u0000", "", "", (char) (9842 - (ViewConfiguration.getTapTimeout() >> 16))).intern())) {
          command = 7;
        }
        break;
      case -1655555110: {
        long elapsedRealtime = SystemClock.elapsedRealtime();
        if (str.equals(decodeChars((elapsedRealtime < 0L ? -1 : (elapsedRealtime == 0L ? 0 : 1)) - 2027443758, "\u0000\u0000\u0000\u0000", "", "", (char) View.MeasureSpec.getMode(0)).intern())) {
          command = 4;
        }
        break;
      }
      case -1255404982: {
        float scrollFriction = ViewConfiguration.getScrollFriction();
        long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
        if (str.equals(decryptString((byte) (-16777122 - Color.rgb(0, 0, 0)), (ViewConfiguration.getFadingEdgeLength() >> 16) - 336402142, (scrollFriction > 0.0F ? 1 : (scrollFriction == 0.0F ? 0 : -1)) + 2031926084, -31 - (globalActionKeyTimeout < 0L ? -1 : (globalActionKeyTimeout == 0L ? 0 : 1)), (short) (53 - Color.blue(0))).intern())) {
          command = 3;
        }
        break;
      }
      case -1071125348:
        if (str.equals(decodeChars(TextUtils.lastIndexOf("", '0') + 1, "\u0000\u0000\u0000\u0000", "", "", (char) (ViewConfiguration.getScrollBarSize() >> 8)).intern())) {
          command = 9;
        }
        break;
      case -829387892:
        if (str.equals(decryptString((byte) (-23 - (ViewConfiguration.getMaximumFlingVelocity() >> 16)), (ViewConfiguration.getFadingEdgeLength() >> 16) - 336402142, AndroidCharacter.getMirror('0') + 2031926028, -36 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24), (short) ((ViewConfiguration.getKeyRepeatDelay() >> 16) + 37)).intern())) {
          command = 2;
        }
        break;
      case -747967915:
        if (str.equals(decodeChars(Drawable.resolveOpacity(0, 0), "\u0000\u0000\u0000\u0000", "", "", (char) KeyEvent.keyCodeFromString("")).intern())) {
          command = 10;
        }
        break;
      case -270474344: {
        float length = PointF.length(0.0F, 0.0F);
        if (str.equals(decodeChars((length > 0.0F ? 1 : (length == 0.0F ? 0 : -1)) + 1861873740, "\u0000\u0000\u0000\u0000", "", "", (char) (51064 - (ViewConfiguration.getEdgeSlop() >> 16))).intern())) {
          command = 5;
        }
        break;
      }
      case -189277037:
        if (str.equals(decryptString((byte) (-21 - (ViewConfiguration.getMaximumFlingVelocity() >> 16)), Color.green(0) - 336402142, (byte) KeyEvent.getModifierMetaStateMask() + 2031926116, (ViewConfiguration.getTouchSlop() >> 8) - 32, (short) (11 - (ViewConfiguration.getPressedStateDuration() >> 16))).intern())) {
          command = 11;
        }
        break;
      case -138999055: {
        float minVolume = AudioTrack.getMinVolume();
        if (str.equals(decryptString((byte) ((ViewConfiguration.getLongPressTimeout() >> 16) + 34), -336402142 - (ViewConfiguration.getJumpTapTimeout() >> 16), 2031926061 - TextUtils.getCapsMode("", 0, 0), -30 - (minVolume > 0.0F ? 1 : (minVolume == 0.0F ? 0 : -1)), (short) (View.MeasureSpec.getMode(0) - 43)).intern())) {
          command = 1;
        }
        break;
      }
      case 20418827: {
        long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
        long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
        if (str.equals(decryptString((byte) (View.MeasureSpec.getSize(0) + 96), -336402124 - KeyEvent.normalizeMetaState(0), 2015148922 - Color.rgb(0, 0, 0), (packedPositionForGroup < 0L ? -1 : (packedPositionForGroup == 0L ? 0 : 1)) - 31, (short) (3 - (currentThreadTimeMillis < -1L ? -1 : (currentThreadTimeMillis == -1L ? 0 : 1)))).intern())) {
          command = 14;
        }
        break;
      }
      case 177098421: {
        long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
        if (str.equals(decryptString((byte) (KeyEvent.keyCodeFromString("") + 56), -336402142 - Color.argb(0, 0, 0, 0), 2031926128 - (ViewConfiguration.getFadingEdgeLength() >> 16), -34 - (zoomControlsTimeout < 0L ? -1 : (zoomControlsTimeout == 0L ? 0 : 1)), (short) (-91 - KeyEvent.normalizeMetaState(0))).intern())) {
          command = 12;
        }
        break;
      }
      case 213978610:
        if (str.equals(decodeChars(ExpandableListView.getPackedPositionGroup(0L), "\u0000\u0000\u0000\u0000", "", "", (char) (ViewConfiguration.getScrollBarFadeDuration() >> 16)).intern())) {
          command = 15;
        }
        break;
      case 1758597363:
        if (str.equals(decodeChars(View.MeasureSpec.getMode(0) - 197209204, "\u0000\u0000\u0000\u0000", "", "", (char) ((ViewConfiguration.getLongPressTimeout() >> 16) + 54906)).intern())) {
          command = 13;
        }
        break;
      case 1947965186:
        if (str.equals(decodeChars(TextUtils.getCapsMode("", 0, 0), "\u0000\u0000\u0000\u0000", "", "", (char) TextUtils.getOffsetBefore("", 0)).intern())) {
          command = 16;
        }
        break;
      case 2104387294:
        if (str.equals(decryptString((byte) ((ViewConfiguration.getMinimumFlingVelocity() >> 16) + 38), View.combineMeasuredStates(0, 0) - 336402142, Drawable.resolveOpacity(0, 0) + 2031926098, -28 - (ViewConfiguration.getScrollBarSize() >> 8), (short) (84 - (android.os.Process.getThreadPriority(0) + 20 >> 6))).intern())) {
          command = 8;
        }
        break;
      default:
        break;
    }
    switch (command) {
      case 0:
        addTag(getArgument(list, 0, String.class));
        break;
      case 1:
        addTags(getArgument(list, 0, List.class));
        break;
      case 2:
        addEvent(getArgument(list, 0, String.class));
        break;
      case 3:
        addEvents(getArgument(list, 0, List.class));
        break;
      case 4:
        addId(getArgument(list, 0, String.class));
        break;
      case 5:
        addIds(getArgument(list, 0, List.class));
        break;
      case 6:
        addName(getArgument(list, 0, String.class));
        break;
      case 7:
        addNames(getArgument(list, 0, List.class));
        break;
      case 8:
        addUrl(getArgument(list, 0, String.class));
        break;
      case 9:
        addUrls(getArgument(list, 0, List.class));
        break;
      case 10:
        addKey(getArgument(list, 0, String.class));
        break;
      case 11:
        addKeys(getArgument(list, 0, List.class));
        break;
      case 12:
        addValue(getArgument(list, 0, String.class));
        break;
      case 13:
        addValues(getArgument(list, 0, List.class));
        break;
      case 14:
        setPrimaryEvent(EventData.fromCode(getArgument(list, 0, Integer.class).intValue()));
        break;
      case 15:
        setSecondaryEvent(EventData.fromCode(getArgument(list, 0, Integer.class).intValue()));
        break;
      case 16:
        return toJson();
      default:
        break;
    }
    return null;
  }

  // Decodes a string stored in the encoded byte (or short) table, reading it backwards from the given index.
  private static String decryptString(byte key, int charOffset, int index, int lengthOffset, short shift) {
    String result;
    synchronized (ByteCipher.lock) {
      StringBuilder builder = new StringBuilder();
      int length = lengthOffset + lengthBase;
      boolean lengthFromTable = length == -1;
      if (lengthFromTable) {
        if (encodedBytes != null) {
          length = (byte) (encodedBytes[dataOffset + index] + lengthBase);
        } else {
          length = (short) (encodedShorts[dataOffset + index] + lengthBase);
        }
      }
      if (length > 0) {
        ByteCipher.position = index + length - 2 + dataOffset + (lengthFromTable ? 1 : 0);
        ByteCipher.key = key;
        ByteCipher.current = (char) (charOffset + charBase);
        builder.append(ByteCipher.current);
        ByteCipher.previous = ByteCipher.current;
        ByteCipher.count = 1;
        while (ByteCipher.count < length) {
          if (encodedBytes != null) {
            byte encoded = encodedBytes[ByteCipher.position--];
            ByteCipher.current = (char) (ByteCipher.previous + ((byte) (encoded + shift) ^ ByteCipher.key));
          } else {
            short encoded = encodedShorts[ByteCipher.position--];
            ByteCipher.current = (char) (ByteCipher.previous + ((short) (encoded + shift) ^ ByteCipher.key));
          }
          builder.append(ByteCipher.current);
          ByteCipher.previous = ByteCipher.current;
          ByteCipher.count++;
        }
      }
      result = builder.toString();
    }
    return result;
  }

  // Decodes the given characters with a keystream generated from the seed and key characters.
  private static String decodeChars(int i, String str, String str2, String str3, char c) {
    char[] charArray = str3 != null ? str3.toCharArray() : null;
    char[] charArray2 = str2 != null ? str2.toCharArray() : null;
    char[] charArray3 = str != null ? str.toCharArray() : null;
    String result;
    synchronized (CharCipher.lock) {
      char[] cArr = (char[]) charArray.clone();
      char[] cArr2 = (char[]) charArray3.clone();
      cArr[0] = (char) (c ^ cArr[0]);
      cArr2[2] += (char) i;
      int length = charArray2.length;
      char[] cArr3 = new char[length];
      CharCipher.index = 0;
      while (CharCipher.index < length) {
        int i2 = (CharCipher.index + 2) % 4;
        int i3 = (CharCipher.index + 3) % 4;
        CharCipher.value = (char) ((cArr[CharCipher.index % 4] * 32718 + cArr2[i2]) % 65535);
        cArr2[i3] = (char) ((cArr[i3] * 32718 + cArr2[i2]) / 65535);
        cArr[i3] = CharCipher.value;
        int position = CharCipher.index;
        char encoded = charArray2[CharCipher.index];
        cArr3[position] = (char) (int) (cArr[i3] ^ encoded ^ xorMaskLong ^ xorMaskInt ^ xorMaskChar);
        CharCipher.index++;
      }
      result = new String(cArr3);
    }
    return result;
  }

  static void initCipherState() {
    dataOffset = -2031926030;
    lengthBase = 46;
    charBase = 336402239;
    encodedBytes = new byte[]{};
    xorMaskLong = 0L;
    xorMaskInt = -1949746277;
    xorMaskChar = '\0';
  }
}
