// Stand-in for the Flutter engine's message channel: only the types the code names. The engine is a host program.
package io.flutter.plugin.common;

public final class BasicMessageChannel<T>
{
    public interface MessageHandler<T>
    {
        void onMessage(T message, Reply<T> reply);
    }

    public interface Reply<T>
    {
        void reply(T reply);
    }
}
