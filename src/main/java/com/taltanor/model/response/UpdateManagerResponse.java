/*
 * Adds a list of VersionUpdate to BaseResponse under the name list, so callers use getList and
 * setList instead of getData.
 */
package com.taltanor.model.response;

import com.taltanor.model.bean.VersionUpdate;

import java.util.List;

public class UpdateManagerResponse extends BaseResponse {

   private  List<VersionUpdate> list;

    public List<VersionUpdate>  getList() {
        return list;
    }

    public void setList(List<VersionUpdate>  list) {
        this.list = list;
    }
}
