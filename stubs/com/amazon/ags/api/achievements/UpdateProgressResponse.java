// Stand-in for the games-services client SDK and its servers: state is kept in memory, and every
// answer is computed from what the calls gave it.
package com.amazon.ags.api.achievements;

import com.amazon.ags.api.ErrorCode;
import com.amazon.ags.api.RequestResponse;

public final class UpdateProgressResponse extends RequestResponse {
    public UpdateProgressResponse(ErrorCode error) {
        super(error);
    }
}
