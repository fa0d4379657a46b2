/*
 * Avatar upload response that carries one string result next to the inherited status fields.
 */
package com.sh.tlzgh.data.model.response;

public class AvatarUploadResponse extends BaseResponse {
    public String result;
}
