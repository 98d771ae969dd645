/*
 * Each getter looks its key up on the held object at call time. optString returns an empty string
 * for a missing key, and MainActivity then compares that as the version.
 */
package com.calrinia.wtmbuyshop.json;

import org.json.JSONObject;

/**
 * The update info that the update_url setting serves: version, size, versionDescription and url.
 */
public class AppUpdate {
	private JSONObject json;

	public AppUpdate(JSONObject json) {
		this.json = json;
	}

	public String getVersion() {
		return json.optString("version");
	}

	public String getSize() {
		return json.optString("size");
	}

	public String getVersionDescription() {
		return json.optString("versionDescription");
	}

	public String getUrl() {
		return json.optString("url");
	}
}
