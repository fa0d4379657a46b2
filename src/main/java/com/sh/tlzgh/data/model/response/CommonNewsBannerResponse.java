/*
 * Banner response whose result is a list of AllCmsInfo entries under the shared envelope.
 */
package com.sh.tlzgh.data.model.response;

import com.sh.tlzgh.data.AllCmsInfo;

import java.util.List;

public class CommonNewsBannerResponse extends BaseResponse {

    public List<AllCmsInfo> result;
}
