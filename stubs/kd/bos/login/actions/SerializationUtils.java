// Stand-in for the platform's login-side JSON helper; the same JSON as the data-entity one.
package kd.bos.login.actions;

public class SerializationUtils {

    public static <T> T fromJsonString(String json, Class<T> type) {
        return kd.bos.dataentity.serialization.SerializationUtils.fromJsonString(json, type);
    }
}
