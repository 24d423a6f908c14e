package eu.lanvolia.se.utilities;

import java.util.Random;
import java.util.Vector;

/**
 * The Class MyRandom. Return a stable set of randomly distributed numbers (provided the same input).
 */
public class MyRandom {

	/** The vector of random distributed elements. */
	private Vector<Integer> numbers;

	/** The positional index of the vector. */
	private int index;

	/** The seed for random generation. */
	private int seed;

	/**
	 * Instantiates a new MyRandom class.
	 *
	 * @param size the size of the returned set of random numbers
	 */
	public MyRandom(int size){
		this.numbers = new Vector<Integer>(size);
		// The seed is also the bound passed to Random.nextInt, so values lie in 0 to size - 2 and
		// size must be at least 2. The same size always gives the same sequence.
		this.seed = size - 1;
		populate();
		// nextInt advances before reading, so the first value returned is element 1 and element 0
		// comes only after a wrap.
		this.index = 0;
	}

	/**
	 * Populate the Vector of random number.
	 */
	private void populate(){
		Random generator = new Random(this.seed);
		// Capacity equals the requested size, so exactly size numbers are stored.
		for(int i=0; i < numbers.capacity(); i++){
			int randomNumber = generator.nextInt(this.seed);
			numbers.add(new Integer(randomNumber));
		}
	}

	/**
	 * Returns the next random number in the list.
	 *
	 * @return the next random number in the list
	 */
	public int nextInt(){
		int num = -1;
		if(this.index < numbers.size() -1){
			this.index++;
		} else {
			this.index = 0;
		}
		num = numbers.get(this.index).intValue();
		return num;
	}
	/**
	 * Returns the next random number in the list.
	 *
	 * @return the next random number in the list
	 */
	public int nextInt(int max){
		int num = -1;
		if(this.index < numbers.size() -1){
			this.index++;
		} else {
			this.index = 0;
		}
		num = numbers.get(this.index).intValue();
		// A max of 0 throws ArithmeticException. The stored values are never negative, so the
		// result is in 0 to |max| - 1.
		num = num % max;
		return num;
	}


	/**
	 * The main method.
	 *
	 * @param args the arguments
	 */
	public static void main(String[] args) {
		if(args.length != 1){
			System.err.println("Usage: java eu.lanvolia.Utilities.utilities.MyRandom size");
			System.exit(-1);
		}
		MyRandom myRandom = new MyRandom(Integer.parseInt(args[0]));
		// Prints two full cycles so the repeat of the sequence is visible.
		for(int i = 0; i < (Integer.parseInt(args[0])) * 2 ; i++){
			System.out.println(myRandom.nextInt());
		}

	}


}
