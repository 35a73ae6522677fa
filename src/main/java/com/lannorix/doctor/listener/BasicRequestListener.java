package com.lannorix.doctor.listener;

/**
 * Description:success和error接口都通过此接口返回
 */
public interface BasicRequestListener {
    /**
     * 获取数据成功，此时已经获取到数据
     *
     * @param code 使用者为功能区分不同的请求
     * @param json 返回的数据
     */
    void onSuccess(int code, String json);

    /**
     * 获取数据失败 该函数会在去网络数据失败的时候回调
     *
     * @param code  使用者为功能区分不同的请求
     * @param error 错误描述
     */
    void onFailed(int code, String error);
}
