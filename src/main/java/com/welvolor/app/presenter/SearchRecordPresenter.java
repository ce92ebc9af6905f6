/*
 * Declares a paged search-record request by user, target type and token.
 */
package com.welvolor.app.presenter;

public interface SearchRecordPresenter {

    void searchRecord(String userId, String targetType, int pageNum, int pageSize, String accessToken);
}
