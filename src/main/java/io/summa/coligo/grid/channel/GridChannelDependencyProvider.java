package io.summa.coligo.grid.channel;

/**
 * Looked up by class key. getDependency() in GridChannel returns null when no provider is
 * registered.
 */
public interface GridChannelDependencyProvider {

    /**
     * Provide dependency to channel calling it.
     *
     * @return dependency object instance
     */
    Object getDependency();

}
