/*
 * Checks common helpers without the backend: the account lists UsersListHelper saves, TimeUtils'
 * date conversions, and how BaseProtocol splits replies into success and error callbacks. The
 * protocol test passes enqueue an in-memory Call whose enqueue answers at once on the calling
 * thread. So each callback has already run when the assertions after it execute, and the got array
 * can be read without waiting.
 */
package com.taltanor.common;

import android.os.Message;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.taltanor.common.http.BaseProtocol;
import com.taltanor.common.utils.TimeUtils;
import com.taltanor.common.utils.UsersListHelper;
import com.taltanor.model.bean.DianBaoBaoUsBean;
import com.taltanor.model.response.BaseResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import okhttp3.Request;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The rules in common/ that the jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class CommonRulesTest {

    @Test
    public void rememberedAccountsSurviveAndClear() {
        UsersListHelper helper = new UsersListHelper(RuntimeEnvironment.getApplication(), UsersListHelper.LOGIN_USER_LIST);
        DianBaoBaoUsBean bean = new DianBaoBaoUsBean();
        bean.setAccount("13800000001");
        bean.setPassWord("1234");
        helper.SaveObjectList(new ArrayList<>(Arrays.asList(bean)));
        helper.saveUsersAccountStringList(new ArrayList<>(Arrays.asList("13800000001", "13800000002")));

        // A second helper over the same LOGIN_USER_LIST key reads back what the first saved, so
        // the lists outlive the instance that wrote them.
        UsersListHelper again = new UsersListHelper(RuntimeEnvironment.getApplication(), UsersListHelper.LOGIN_USER_LIST);
        assertEquals("1234", again.getObjectList().get(0).getPassWord());
        assertEquals(Arrays.asList("13800000001", "13800000002"), again.getUsersAccountStringList());

        // Saving an empty list is how the stored objects are cleared. clearStringList does the
        // same for the account strings.
        again.SaveObjectList(new ArrayList<DianBaoBaoUsBean>());
        assertTrue(again.getObjectList().isEmpty());
        again.clearStringList();
        assertTrue(again.getUsersAccountStringList().isEmpty());
    }

    @Test
    public void timeConversions() {
        // The input uses underscores in the date part, the format getTimeLong parses.
        long noon = TimeUtils.getTimeLong("2024_02_28 12:00:00");
        assertEquals("2024-02-28", TimeUtils.stampToDate(noon));
        assertEquals("2024.02.28 12:00", TimeUtils.stampToDateInMinute(noon));
        // 2024 is a leap year, so 28 February to 1 March spans 29 February and gives 2 days, not
        // 1.
        assertEquals(2, TimeUtils.differentDaysByMillisecond(TimeUtils.StrToDayDate("2024-02-28"), TimeUtils.StrToDayDate("2024-03-01")));
        // 14 months after 2024-02-28 lands on 2025-04-28. The day of the month is kept.
        assertEquals("2025-04-28", TimeUtils.stampToDate(TimeUtils.dateAddSomeMonths(TimeUtils.StrToDayDate("2024-02-28"), 14).getTime()));
        // 14 months are split into whole years plus the remaining months, and 6 months get their
        // own wording.
        assertEquals("1年2月", TimeUtils.getYearDesc(14));
        assertEquals("半年", TimeUtils.getYearDesc(6));
        // An unparseable string yields 0 rather than an exception.
        assertEquals(0, TimeUtils.getTimeLong("not a date"));
    }

    @Test
    public void protocolDeliversOnlyCodeZero() {
        String[] got = new String[2];
        BaseProtocol.HttpCallback callback = new BaseProtocol.HttpCallback() {
            @Override
            public void onHttpSuccess(int type, Message msg) {
                got[0] = type + ":" + msg.what + ":" + ((BaseResponse) msg.obj).getCode();
            }

            @Override
            public void onHttpError(int type, String msg) {
                got[1] = type + ":" + msg;
            }
        };
        BaseProtocol protocol = new BaseProtocol();
        // The trailing ints are the type and the Message's what: type 7 and what 3 give "7:3:0",
        // and no error is reported.
        protocol.enqueue(reply("{\"code\":0,\"message\":\"ok\"}"), callback, BaseResponse.class, 7, 3);
        assertEquals("7:3:0", got[0]);
        assertNull(got[1]);

        got[0] = null;
        // A non-zero code goes to onHttpError with the server's message text, and onHttpSuccess is
        // not called.
        protocol.enqueue(reply("{\"code\":2,\"message\":\"密码错误\"}"), callback, BaseResponse.class, 8);
        assertNull(got[0]);
        assertEquals("8:密码错误", got[1]);

        // A reply with no code is also treated as an error. Only the type prefix is asserted
        // because the message text is not fixed by this test.
        protocol.enqueue(reply("{\"message\":\"no code\"}"), callback, BaseResponse.class, 9);
        assertNull(got[0]);
        assertTrue(got[1].startsWith("9:"));
    }

    /** A call that answers at once with the given body, as Retrofit does on a 200 reply. */
    private static Call<JsonObject> reply(String body) {
        // Response.success wraps the parsed body as a 200 reply, and enqueue hands it to the
        // callback synchronously.
        JsonObject json = new JsonParser().parse(body).getAsJsonObject();
        return new Call<JsonObject>() {
            public Response<JsonObject> execute() throws IOException { return Response.success(json); }
            public void enqueue(Callback<JsonObject> callback) { callback.onResponse(this, Response.success(json)); }
            public boolean isExecuted() { return true; }
            public void cancel() { }
            public boolean isCanceled() { return false; }
            public Call<JsonObject> clone() { return this; }
            public Request request() { return new Request.Builder().url("http://127.0.0.1/").build(); }
        };
    }
}
