package app.network.calls;

/**
 * Posted on a null catalog response; reports via listener's onCallServerError.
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
        owner.getListener().onCallServerError(owner);
    }
}
