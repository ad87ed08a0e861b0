package app.network.calls;

/**
 * Posted on a null catalog response; reports via listener's onCallStart.
 */
class RetryTask implements Runnable
{
    final CatalogSyncCall owner;

    RetryTask(CatalogSyncCall owner)
    {
        this.owner = owner;
    }

    @Override
    public void run()
    {
        owner.getListener().onCallStart(owner);
    }
}
