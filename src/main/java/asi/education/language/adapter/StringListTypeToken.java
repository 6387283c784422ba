/*
 * Captures the List<String> generic type for Gson, which erasure would otherwise lose, so stored
 * JSON decodes into a string list.
 */
package asi.education.language.adapter;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class StringListTypeToken extends TypeToken<List<String>> { // Used by favorite
}
