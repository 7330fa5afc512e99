package com.jaltarex.enver.p2p.tcp;

public interface TCPConnectImp {
    /**
     * Called at most once per connection and never after a local close. An end of stream goes to
     * disConnect instead.
     */
    void onError(Exception e);

    void disConnect();

    void progress(int progress, int max);

    void response(MemoryRead read);
}
