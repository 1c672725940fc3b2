/*
 * Stand-in for the InMobi SDK's InMobiUnifiedIdInterface: the answer of a unified id fetch, either
 * the ids or an error.
 */
package com.inmobi.unifiedId;

import org.json.JSONObject;

public interface InMobiUnifiedIdInterface {
    void onFetchCompleted(JSONObject unifiedIds, Error error);
}
