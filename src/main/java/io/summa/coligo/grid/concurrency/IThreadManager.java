/*
 * Contract for handing a Runnable to an executor to be run.
 */
package io.summa.coligo.grid.concurrency;

public interface IThreadManager
{

	void execute(Runnable runnable);

}
