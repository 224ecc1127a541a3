/*
 * Holds a fixed table of UI strings in English and Russian, keyed by StringName and then by
 * language code. getString picks the entry for the device's current language and falls back to
 * English. It returns an empty string when nothing matches.
 */
package com.brarotra.sdk.common.resources.strings;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class StringResources {
    
    /**
     * Outer key is the string's name and inner key is a lowercase language code. The map is filled
     * once in the static block below and is never changed afterwards by this class.
     */
    public static final Map<StringName, Map<String, String>> stringMap;
    
    /**
     * Fallback language used when the device language has no entry for a string.
     */
    private static final String DEFAULT_LOCALE = "en";
    
    static {
        stringMap = new HashMap<StringName, Map<String, String>>();
        
        Map<String, String> okMap = new HashMap<String, String>();
        okMap.put("en", "Ok");
        okMap.put("ru", "Ок");
        stringMap.put(StringName.OK, okMap);
        
        Map<String, String> cancelMap = new HashMap<String, String>();
        cancelMap.put("en", "Cancel");
        cancelMap.put("ru", "Отмена");
        stringMap.put(StringName.CANCEL, cancelMap);
        
        Map<String, String> saveImageMap = new HashMap<String, String>();
        saveImageMap.put("en", "Save Image");
        saveImageMap.put("ru", "Сохранить изображение");
        stringMap.put(StringName.SAVE_IMAGE, saveImageMap);
        
        Map<String, String> downloadImageQuestionMap = new HashMap<String, String>();
        downloadImageQuestionMap.put("en", "Download image to Picture gallery?");
        downloadImageQuestionMap.put("ru", "Скачать изображение в Галерею?");
        stringMap.put(StringName.DOWNLOAD_IMAGE_QUESTION, downloadImageQuestionMap);
        
        Map<String, String> errorDownloadingImageMap = new HashMap<String, String>();
        errorDownloadingImageMap.put("en", "Error downloading and saving image file.");
        errorDownloadingImageMap.put("ru", "Ошибка при скачивании и сохранении файла.");
        stringMap.put(StringName.ERROR_DOWNLOADING_IMAGE, errorDownloadingImageMap);
        
        Map<String, String> errorPlayingVideoMap = new HashMap<String, String>();
        errorPlayingVideoMap.put("en", "Error playing video.");
        errorPlayingVideoMap.put("ru", "Ошибка проигрывания видео.");
        stringMap.put(StringName.ERROR_PLAYING_VIDEO, errorPlayingVideoMap);
    }
    
    /**
     * Resolves a name in two steps: find its language map, then try the device language before the
     * "en" default. For example, with a device locale of ru_RU, getLanguage gives "ru" and OK
     * returns the Russian text. With de_DE, "de" is absent, so the "en" entry "Ok" is returned.
     */
    public static String getString(StringName name) {
        if (stringMap.containsKey(name)) {
            Map<String, String> map = stringMap.get(name);
            
            // The language is read on every call rather than cached, so a locale change takes
            // effect on the next lookup.
            String language = Locale.getDefault().getLanguage().toLowerCase();
            if (map.containsKey(language)) {
                return map.get(language);
            } else if (map.containsKey(DEFAULT_LOCALE)) {
                return map.get(DEFAULT_LOCALE);
            }
        }
        // Reached when the name has no map, or when its map has neither the device language nor
        // "en"; callers get an empty string, never null.
        return "";
    }
}
