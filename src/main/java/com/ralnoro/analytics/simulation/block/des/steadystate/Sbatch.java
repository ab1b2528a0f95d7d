/*
 * Runs a sequential batch-means procedure that turns a stream of simulation output into a
 * confidence interval for its steady-state mean. runSbatch drives four inner tests in a fixed
 * order: independence (von Neumann), normality, lag-1 correlation and precision. Each test takes
 * the previous one's batch means, batch size and data array and hands back possibly enlarged
 * versions. When a test needs more observations than the array holds, it calls fetchExtraData,
 * which asks the partner on the SimExchanger for that many more and takes the array sent back. The
 * getters report results only after runSbatch has completed.
 */
package com.ralnoro.analytics.simulation.block.des.steadystate;

import com.ralnoro.analytics.simulation.datastream.distribution.Normal;
import com.ralnoro.analytics.simulation.datastream.distribution.StudentsT;
import com.ralnoro.analytics.simulation.datastream.random.RandomStream;
import com.ralnoro.analytics.simulation.datastream.random.RandomStreamBuilderFactory;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class Sbatch {
	/**
	 * A run starts from batches of 16 observations and 1024 batches; the 1024 also sizes the
	 * candidate array in IndependenceTest.spaceBatches.
	 */
	private static final int BATCHSIZE_INIT = 16;
	public static final int NUMBATCHES_INIT = 1024;

	private double[] data;
	private int batchsize;
	private int numbatches;
	private int spacer;
	/**
	 * Observations skipped before the first kept batch and between kept batches, equal to spacer
	 * batches times the batch size at the end of the independence stage.
	 */
	private int spacerlen;
	private double xbar;
	/**
	 * When true, hstar is a relative precision scaled by |xbar|; otherwise it is an absolute bound
	 * on the half-width.
	 */
	private boolean rp;
	private double hstar;
	/**
	 * Two-sided error level: the t quantile is taken at 1 - beta/2.
	 */
	private double beta;
	private double cil;
	private double ciu;
	private double finaldatasize;
	private double hw;
    private SimExchanger<Object> _dataExchanger;
	
	/**
	 * data is still null at this point, so fetchExtraData takes its first branch, blocks until the
	 * partner sends the first array, and does not send the BATCHSIZE_INIT count.
	 */
	public Sbatch(SimExchanger<Object> dataExchanger,boolean rp, double hstar, double beta) throws InterruptedException{
		_dataExchanger = dataExchanger;
		init(fetchExtraData(BATCHSIZE_INIT),rp, hstar, beta);
	}
	
	/**
	 * With no exchanger, any stage that needs more observations than this array holds throws
	 * IllegalStateException from fetchExtraData.
	 */
	public Sbatch(double[] data,boolean rp, double hstar, double beta){
		init(data,rp, hstar, beta);
	}
	
	protected void init(double[] data, boolean rp, double hstar, double beta){
		this.data = data;
		this.rp = rp;
		this.hstar = hstar;
		this.beta = beta;
		this.batchsize = BATCHSIZE_INIT;
		this.numbatches = NUMBATCHES_INIT;
	}

	public double getCil(){
		return this.cil;
	}
	
	public double getCiu(){
		return this.ciu;
	}
	
	public double getDataSize(){
		return finaldatasize;
	}
	
	public double getHw(){
		return hw;
	}
	
	public int getSpacerLength(){
		return this.spacerlen;
	}
	
	public void runSbatch() throws InterruptedException{
		// Each stage's batch size and data array replace the previous ones before the next stage
		// is built, so every later stage batches the data it actually has.
		IndependenceTest indt = new IndependenceTest(data,batchsize,numbatches);
		double[] indB = indt.spaceBatches();
		spacer = indt.getSpacer();
		batchsize = indt.getBatchsize();
		data = indt.getData();
		// Spacing is fixed in observations from here on, e.g. spacer 2 with batch size 22 skips
		// 44. Later stages grow the batch size but keep this length.
		spacerlen = spacer*batchsize;
		// numbatches becomes the count of kept, spaced batches (e.g. 341 for spacer 2). The
		// normality and correlation stages keep this count.
		numbatches = indB.length;
		
		NormalityTest nor = new NormalityTest(indB,data,batchsize,numbatches,spacerlen);
		indB = nor.testNormality();
		batchsize = nor.getBatchsize();
		data = nor.getData();
		
		CorrelationTest corr = new CorrelationTest(indB,data,batchsize,spacerlen);
		indB = corr.testCorrelation();
		batchsize = corr.getBatchsize();
		data = corr.getData();
		
		PrecisionTest pt = new PrecisionTest(indB,data,batchsize,numbatches,spacerlen,rp, hstar, beta);
		double[] ci = pt.testPrecision();
		xbar = pt.getXbar();
		hw = pt.getHw();
		cil = ci[0];
		ciu = ci[1];
		
		finaldatasize = pt.getDataLength();
	}
	
	/**
	 * Protocol: send the missing count as an Integer, then exchange null to receive the full
	 * replacement array, which callers assign over their own data. Inner classes are non-static,
	 * so they use this instance's exchanger, and data here is the enclosing Sbatch's field even
	 * when an inner test calls.
	 */
	private double[] fetchExtraData(int extra) throws InterruptedException {
    	if(_dataExchanger == null)
    		throw new IllegalStateException("can't fetch extra data:  no source");
    	double[] result = null;
		try{
	    	if(data==null) 
	    		result = (double[]) _dataExchanger.exchange(null);
	    	else if(extra != 0){
	    		_dataExchanger.exchange(new Integer(extra));
    			result = (double[]) _dataExchanger.exchange(null);
	    	}
	    	else{
	    		// A zero count is offered with a zero timeout, so it only reaches a partner
	    		// already waiting. If none is waiting, the TimeoutException skips the assignment
	    		// and result stays null.
	    		_dataExchanger.exchange(new Integer(extra), 0, TimeUnit.MICROSECONDS);
	    		result = data;
	    	}
		}catch(TimeoutException ex){
			// no partner waiting for the exchange; nothing was fetched
		}
    	if(result==null && extra!=0) throw new IllegalStateException("can't fetch extra data");
    	
    	return result;
    }	
	
	
    /* Computes the mean of data over the indices from spacerlen up to datasize
     */	
	public static double sampleMean(double[] data, double datasize, int spacerlen){
		double sum = 0;
		for(int i=spacerlen; i<datasize; i++)
			sum = sum + data[i];
		
		// The count is datasize - spacerlen. With spacerlen 44 and datasize 1000, indices 44..999
		// are averaged over 956. Only the leading spacer block is excluded; spacer blocks between
		// batches inside the range are summed too.
		return (sum / (datasize - spacerlen));
	}
	
	//enlarges the batches until the lag 1 correlation of the batch means is small enough
	class CorrelationTest{
		/**
		 * Threshold parameters: a base correlation of 0.80, a z value of 1.96, and 10% batch
		 * growth per failed check.
		 */
		private static final double CORR_INIT = 0.80;
		private static final double Z_INIT = 1.96;
		private static final double FACT = 1.10;
		
		private double[] data;
		private double[] inddata;
		private double xbar;
		private int numbatches;
		private int batchsize;
		private int spacerlen;
		
		public CorrelationTest(double[] inddata, double[] data,int batchsize,int spacerlen){
			this.data = data;
			this.inddata = inddata;
			this.batchsize = batchsize;
			this.spacerlen = spacerlen;
			this.numbatches = inddata.length;
			// Averages indices spacerlen up to numbatches × (batchsize + spacerlen), the whole
			// span that the spaced batches occupy.
			xbar = Sbatch.sampleMean(data,batchsize*numbatches + spacerlen*numbatches,spacerlen);
		}
		
		public int getBatchsize(){
			return batchsize;
		}
		
		public double[] getData(){
			return data;
		}
		
		public double getXbar(){
			return xbar;
		}

		public double sampleMean2(double[] samp){
			int datasize = samp.length;
			double sum = 0;

			for(int i=0; i<datasize; i++)
				sum = sum + samp[i];

			return (sum / datasize);
		}		
		
	    /* Computes the sample variance of the batch means
	     */
		private double sampleVariance(){
			double sum = 0;
			double sumsq = 0;
			
			for(int i=0; i<numbatches; i++)
				sum = sum + inddata[i];
	
			double avg = sum/numbatches;
			for(int i=0; i<numbatches; i++)
				sumsq = sumsq + Math.pow((inddata[i]-avg),2);
	
			return (sumsq / (numbatches - 1));
		}		
		
	    /* Computes the lag 1 correlation of the batch means
	     */		
		public double computeCorrelation(){
			double sum = 0;
			for(int i=0; i<numbatches; i++)
				sum = sum + inddata[i];
	
			double avg = sum/numbatches;
			double corr = 0;
	
			for(int i=0; i<numbatches-1; i++)
				corr = corr + (inddata[i]-avg)*(inddata[i+1]-avg);
			
			// The numerator sums the n-1 lagged products of deviations; dividing by (n-1) times
			// the sample variance gives the lag-1 correlation.
			return (corr / ((numbatches-1) * sampleVariance()));
		}		
		
	    /* Tests to see if the correlation is at most sin(sin^-1(0.8) - 1.96/\sqrt{numbatches})
	     */		
		public double[] testCorrelation() throws InterruptedException{
			// For 1024 batches this is sin(0.927 - 0.061), about 0.76; for 341 batches it is
			// sin(0.927 - 0.106), about 0.73. It depends only on numbatches, which this loop
			// leaves unchanged.
			double test = Math.sin( Math.asin(CORR_INIT)-Z_INIT/Math.sqrt(numbatches));
			
			double corr = computeCorrelation();
			
			while(corr>test){
				// The batch size grows by 10%, rounded down (e.g. 22 -> 24). The batch count and
				// spacer length stay fixed, so only the span changes.
				batchsize = (int) Math.floor(batchsize*FACT);
				int dataused = batchsize*numbatches + spacerlen*numbatches;
				if(data.length < dataused){
					int extra = (dataused - data.length);
					data = fetchExtraData(extra);
				}
		
				inddata =  SbatchHelpers.batchData(data,batchsize,numbatches,spacerlen,spacerlen);	
				corr = computeCorrelation();
				test = Math.sin( Math.asin(CORR_INIT)-Z_INIT/Math.sqrt(numbatches));
			}
			
			return inddata;
		}
		
	}	
	
	/**
	 * Thins the batch means by skipping spacer batches between kept ones until the von Neumann
	 * test accepts them. When 14 spacers are not enough, it enlarges the batches and retries
	 * without spacing.
	 */
	class IndependenceTest{
		private final double FACT = Math.sqrt(2);
		private static final int MAX_SPACER = 14;
		private static final double ALPHA = 0.20;
	
		private double[] data;
		private double[] batchmeans;
		private int batchsize;
		private int numbatches;
		private int spacer;
		
		public IndependenceTest(double[] data, int batchsize, int numbatches){
			this.batchsize = batchsize;
			this.numbatches = numbatches;
			this.data = data;
			spacer = 0;
			batchmeans = SbatchHelpers.batchData(data,batchsize,numbatches,0,0);
		}
	
		public int getBatchsize(){
			return batchsize;
		}
		
		public double[] getData(){
			return data;
		}

		public int getSpacer(){
			return spacer;
		}
		
		public double[] spaceBatches() throws InterruptedException{
			// Holds the candidate kept means, packed from index 0. Copying 1024 entries needs
			// batchmeans to have at least that many.
			double[] indB = new double[NUMBATCHES_INIT];
			for(int i=0; i<indB.length; i++)
				indB[i] = batchmeans[i];
			int inc = NUMBATCHES_INIT;
			// The fixed seed makes runs repeatable; the stream is only passed to the Normal whose
			// inverse CDF gives the critical value.
			RandomStream rng0 = RandomStreamBuilderFactory.getBuilder().createStream(new Long(18398394L));
			boolean pass = vonNeumann(batchmeans,rng0);
			
			while(!pass){
				if(this.spacer!=MAX_SPACER){
					this.spacer = this.spacer+1;
					inc = 0;
					for(int j=this.spacer; j<batchmeans.length; j=j+this.spacer+1){
						// Since j = spacer + inc × (spacer + 1), the target index reduces to inc.
						// Spacer 1 keeps means 1, 3, 5, … (512 of 1024); spacer 2 keeps 2, 5, 8, …
						// (341).
						indB[j-this.spacer-this.spacer*inc] = batchmeans[j];
						inc++;
					}
					
					// Only the first inc entries are tested, because slots after them still hold
					// values from an earlier pass.
					double[] temp = new double[inc];
					System.arraycopy(indB,0,temp,0,inc);
					
					pass = vonNeumann(temp,rng0);
				}else{ //largest spacer reached: enlarge the batches and start over without spacing
					// The batch size grows by sqrt(2), rounded down, e.g. 16 -> 22.
					this.batchsize = (int) Math.floor(FACT*this.batchsize);
					if(this.data.length<this.batchsize*this.numbatches){
						int extra = (this.batchsize*this.numbatches - this.data.length);
						this.data = fetchExtraData(extra); 	
					}
					
					batchmeans =  SbatchHelpers.batchData(this.data,this.batchsize,this.numbatches,0,0);
					for(int i=0; i<indB.length; i++)
						indB[i] = batchmeans[i];
					this.spacer = 0;
					inc = NUMBATCHES_INIT;
					pass = vonNeumann(batchmeans,rng0);
				}
			}
			
			// inc is the count of kept means from the last accepted pass, or 1024 when no spacing
			// was needed.
			double[] temp = new double[inc];
			System.arraycopy(indB,0,temp,0,inc);
			
			return temp;
		}
		
	    /* Computes the Von Neumann Test to see whether the data is not independent
	     */
		private boolean vonNeumann(double[] Z,RandomStream rng){
			int k = Z.length;
			double z = 0.90;
			double d = 0;
			for(int j=0; j<k-1; j++)
				d = d + Math.pow((Z[j]-Z[j+1]),2);
			
			double avg = SbatchHelpers.mean(Z);
			
			double v = 0;
			for(int j=0; j<k; j++)
				v = v + Math.pow((Z[j]-avg),2);
			// C is 1 minus the ratio of the summed squared successive differences to twice the
			// summed squared deviations. It is near 0 for independent values.
			double C = 1 - d/(2*v);
			
	    	//use the inverse of the normal CDF at a given alpha level
			//to compute the test statistic
		    Normal ppoint = new Normal(rng,0,1); 
		    double p = ppoint.getInverse(z);
		    
	    	// This is the 0.90 standard normal quantile (about 1.2816) times sqrt((k-2)/(k²-1)),
	    	// about 0.040 for k = 1024. Since |C| is compared, large C of either sign rejects.
	    	double test = p*Math.sqrt((k-2)/(Math.pow(k,2)-1));
			if(Math.abs(C)>test)
				return false;
	
			return true;
		}
	}	
	
	class NormalityTest{
		public static final double TOL_INIT = 0.05;
		public final double FACT = Math.sqrt(2);
		private double[] inddata;
		private double[] data;
		private double tol;
		private boolean pass;
		private int batchsize;
		private int numbatches;
		private int inc;
		private int spacerlen;
		private int numfailed;
		private double g;
		
		public NormalityTest(double[] inddata,double[] data,int batchsize,int numbatches,int spacerlen){
			this.inddata = inddata;
			this.data = data;
			this.batchsize = batchsize;
			this.numbatches = numbatches;
			this.spacerlen = spacerlen;
			this.tol = TOL_INIT;
			// inc starts at 1, so the first failure raises it to 2 and selects the sqrt(2) step.
			this.inc = 1;
			this.numfailed = 0;
		}
		
		public double[] getData(){
			return data;
		}
		
		public int getBatchsize(){
			return batchsize;
		}
		
		public int getNumFailed(){
			return numfailed;
		}
	
		public double[] testNormality() throws InterruptedException{
			SWTest sw = new SWTest();
			double pw = sw.getPW(inddata);
			final double SMALL = 0.00000001;
			boolean notNormal;
			// Normality fails when pw is below tol by more than SMALL; this margin keeps
			// near-equal values from counting as failures.
			if(tol - pw > SMALL) 
				notNormal = true;
			else 
				notNormal = false;
	
			while(notNormal){
				numfailed++;
				inc ++;
				// Failures with inc from 2 to 6 multiply the batch size by sqrt(2). From inc 7 the
				// factor is 2^(1/(inc-4)): about 1.26 at 7 and 1.19 at 8, shrinking toward 1.
				if(inc>=7) {
					g = Math.pow(2.0,1.0/(inc - 4.0));
					batchsize = (int) Math.floor(g*batchsize);
				} else {
					batchsize = (int) Math.floor(FACT*batchsize);
				}
				
				// The tolerance shrinks with each failure (0.0416 at inc 2, 0.0239 at 3, 0.0095 at
				// 4), so later rounds pass more easily.
				tol = 0.05*Math.exp(-0.184206*Math.pow(inc-1,2));
				
				int dataused = batchsize*numbatches + spacerlen*numbatches;
				if(data.length < dataused){
					int extra = (dataused - data.length);
					data = fetchExtraData(extra);
				}
		
				inddata =  SbatchHelpers.batchData(data,batchsize,numbatches,spacerlen,spacerlen);
				pw = sw.getPW(inddata);
				if(tol-pw<=SMALL) notNormal = false;
				
			}
			
			return inddata;
		}
		
	}	
	
	class PrecisionTest{
		/**
		 * Caps the batch count; demand beyond this cap is met by larger batches instead.
		 */
		public static final int MAX_BATCHES = 1024;
		private double[] inddata;
		private double[] data;
		private int batchsize;
		private int numbatches;
		private int spacerlen;
		private double xbar;
		private boolean rp;
		private double hstar;
		private double beta;
		private double hw;
		
		public PrecisionTest(double[] inddata, double[] data,int batchsize,int numbatches,int spacerlen,boolean rp,double hstar, double beta){
			this.inddata = inddata;
			this.data = data;
			this.batchsize = batchsize;
			this.numbatches = numbatches;
			this.spacerlen = spacerlen;
			this.xbar = Sbatch.sampleMean(data,batchsize*numbatches + spacerlen*numbatches,spacerlen);
			this.rp = rp;
			this.hstar = hstar;
			this.beta = beta;
		}
		
		public int getBatchsize(){
			return batchsize;
		}
		
		public int getNumbatches(){
			return numbatches;
		}
		
		public double getXbar(){
			return xbar;
		}
		
		/**
		 * Gives the span of observations that the final batches and their spacers cover.
		 */
		public double getDataLength(){
			return batchsize*numbatches + spacerlen*numbatches;
		}
		
		public double getHw(){
			return hw;
		}
	
		
		//Sample variance of the batch means
		private double standardVar(){
			double sum = 0;
			double sumsq = 0;
			for(int i=0; i<numbatches; i++)
				sum = sum + inddata[i];
	
			double avg = sum/numbatches;
			for(int i=0; i<numbatches; i++)
				sumsq = sumsq + Math.pow((inddata[i]-avg),2);
	
			return (sumsq / (numbatches - 1));
		}
	
	    /* Enlarges the sample until the confidence interval half-width is at most the required precision
	     */
	
		public double[] testPrecision() throws InterruptedException{
			// The standard error of the grand mean is the batch-mean variance divided by the batch
			// count.
			double sd = Math.sqrt(standardVar() / numbatches);
			int df = numbatches - 1;
			StudentsT tdist = new StudentsT(df); 
	
			double t = tdist.getInverse(1 - beta/2);
			
			//compute the lag 1 autocorrelation
			CorrelationTest corr0 = new CorrelationTest(inddata, data, batchsize, spacerlen);
			
			double phi = corr0.computeCorrelation();
			// Scales the half-width for leftover lag-1 correlation: phi 0.2 gives sqrt(1.5), about
			// 1.22, and negative phi shrinks it.
			double ifactor = Math.sqrt((1 + phi) / (1 - phi));
			hw = t * sd * ifactor;
	
			double cil = xbar - hw;
			double ciu = xbar + hw;

			double hstartest = hstar;
			if(rp){
				// Relative mode compares hw against a fraction of |xbar| and recomputes that bound
				// after every enlargement.
				hstartest = hstar*Math.abs(xbar);
			}

			while(hw>hstartest){
				System.out.println("Precision Test Failed");
				// The total batch demand grows with the square of the precision gap: hw = 2 ×
				// target with 341 batches gives 1364.
				int newnumbatches = (int)Math.ceil(Math.pow(hw/hstartest,2)*numbatches);
				numbatches = Math.min(newnumbatches, MAX_BATCHES);
				// When the count is capped, batches lengthen to cover the demand. With 1364 capped
				// to 1024, batch size 22 and spacer length 22, this gives ceil(1.332 × 44) - 22 =
				// 37. When the count is not capped, the ratio is 1 and the batch size is
				// unchanged.
				batchsize = (int)Math.ceil((double)newnumbatches/(double)numbatches*(batchsize+spacerlen))-spacerlen;
				
				int dataused =batchsize*numbatches + spacerlen*numbatches;
				if(data.length < dataused){
					int extra = (dataused - data.length);
					data = fetchExtraData(extra);
				}
		
				inddata =  SbatchHelpers.batchData(data,batchsize,numbatches,spacerlen,spacerlen);
				// A fresh CorrelationTest is built only to compute phi on the new batch means.
				CorrelationTest corr = new CorrelationTest(inddata,data,batchsize,spacerlen);
				xbar = Sbatch.sampleMean(data,batchsize*numbatches + spacerlen*numbatches,spacerlen);
				
				phi = corr.computeCorrelation();
				ifactor = Math.sqrt((1 + phi) / (1 - phi));
				
				sd = Math.sqrt(standardVar() / numbatches);
				df = numbatches - 1;
				StudentsT tnext = new StudentsT(df);

				t = tnext.getInverse(1 - beta/2);
				hw = t * sd * ifactor;
				cil = xbar - hw;
				ciu = xbar + hw;

				if(rp){
					hstartest = hstar*Math.abs(xbar);
				}
			}
	
			double[] ci = new double[2];
			ci[0] = cil;
			ci[1] = ciu;
			
			return ci;
		}
	}	
}
