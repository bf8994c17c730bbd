/* Stand-in for the NewLand ME3x/ME15 mPOS SDK (com.newland.*, not served): the called members only, over the simulated reader com.newland.me.ME15Reader. */
package com.newland.me;

import android.os.Handler;

import com.newland.mtype.Device;
import com.newland.mtype.DeviceInfo;
import com.newland.mtype.DeviceRTException;
import com.newland.mtype.Module;
import com.newland.mtype.ModuleType;
import com.newland.mtype.event.AbstractProcessDeviceEvent.ProcessState;
import com.newland.mtype.event.DeviceEventListener;
import com.newland.mtype.module.common.cardreader.CardReader;
import com.newland.mtype.module.common.cardreader.CardResultType;
import com.newland.mtype.module.common.cardreader.CardRule;
import com.newland.mtype.module.common.cardreader.OpenCardReaderEvent;
import com.newland.mtype.module.common.cardreader.OpenCardType;
import com.newland.mtype.module.common.emv.EmvControllerListener;
import com.newland.mtype.module.common.emv.EmvModule;
import com.newland.mtype.module.common.emv.EmvTransController;
import com.newland.mtype.module.common.emv.EmvTransInfo;
import com.newland.mtype.module.common.emv.SecondIssuanceRequest;
import com.newland.mtype.module.common.lcd.LCD;
import com.newland.mtype.module.common.pin.PinInput;
import com.newland.mtype.module.common.pin.WorkingKey;
import com.newland.mtype.module.common.pin.WorkingKeyType;
import com.newland.mtype.module.common.swiper.AccountInfo;
import com.newland.mtype.module.common.swiper.SwipResult;
import com.newland.mtype.module.common.swiper.SwipResultType;
import com.newland.mtype.module.common.swiper.Swiper;
import com.newland.mtype.module.common.swiper.SwiperReadModel;
import com.newland.mtype.module.common.swiper.TrackSecurityPaddingType;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/** A connected ME15: its standard modules, each working on the simulated reader. */
class ME15Device implements Device {
    private final ME15Reader reader;
    private volatile boolean alive = true;
    private volatile boolean cardReadCancelled;

    ME15Device(ME15Reader reader) {
        this.reader = reader;
    }

    void close() {
        alive = false;
    }

    private void checkAlive() {
        if (!alive) {
            throw new DeviceRTException(-4, "device not connected");
        }
    }

    @Override
    public boolean isAlive() {
        return alive;
    }

    @Override
    public DeviceInfo getDeviceInfo() {
        checkAlive();
        return new DeviceInfo(reader.getCsn());
    }

    @Override
    public Module getStandardModule(ModuleType type) {
        checkAlive();
        switch (type) {
            case COMMON_CARDREADER:
                return cardReader;
            case COMMON_SWIPER:
                return swiper;
            case COMMON_PININPUT:
                return pinInput;
            case COMMON_EMV:
                return emv;
            case COMMON_LCD:
                return lcd;
            default:
                return null;
        }
    }

    private static <T extends com.newland.mtype.event.DeviceEvent> void deliver(final DeviceEventListener<T> l, final T event) {
        Handler h = l.getUIHandler();
        if (h != null) {
            h.post(new Runnable() {
                public void run() {
                    l.onEvent(event, null);
                }
            });
        } else {
            l.onEvent(event, null);
        }
    }

    private final CardReader cardReader = new CardReader() {
        @Override
        public void openCardReader(final OpenCardType[] types, final long timeout, final TimeUnit unit, String showMsg,
                                   CardRule rule, final DeviceEventListener<OpenCardReaderEvent> listener) {
            checkAlive();
            cardReadCancelled = false;
            reader.display(showMsg);
            new Thread(new Runnable() {
                public void run() {
                    long end = System.currentTimeMillis() + unit.toMillis(timeout);
                    List<OpenCardType> allowed = Arrays.asList(types);
                    while (true) {
                        if (cardReadCancelled) {
                            deliver(listener, new OpenCardReaderEvent(ProcessState.USER_CANCELED, null, null, null));
                            return;
                        }
                        ME15Reader.Presented p = reader.presented();
                        if (p == ME15Reader.Presented.SWIPED && allowed.contains(OpenCardType.SWIPER)) {
                            CardResultType r = reader.card().isTrackReadable() ? CardResultType.SWIPE_CARD_SUCCESS
                                    : CardResultType.SWIPE_CARD_FAILED;
                            deliver(listener, new OpenCardReaderEvent(ProcessState.SUCCESS, null,
                                    new ModuleType[]{ModuleType.COMMON_SWIPER}, r));
                            return;
                        }
                        if (p == ME15Reader.Presented.INSERTED && allowed.contains(OpenCardType.ICCARD)) {
                            deliver(listener, new OpenCardReaderEvent(ProcessState.SUCCESS, null,
                                    new ModuleType[]{ModuleType.COMMON_ICCARD}, CardResultType.IC_CARD_INSERTED));
                            return;
                        }
                        if (System.currentTimeMillis() >= end) {
                            deliver(listener, new OpenCardReaderEvent(ProcessState.FAILED,
                                    new DeviceRTException(1002, "card read timeout"), null, CardResultType.NO_CARD));
                            return;
                        }
                        try {
                            Thread.sleep(50);
                        } catch (InterruptedException e) {
                            return;
                        }
                    }
                }
            }, "ME15-cardreader").start();
        }

        @Override
        public void cancelCardRead() {
            cardReadCancelled = true;
        }
    };

    private final Swiper swiper = new Swiper() {
        @Override
        public SwipResult readEncryptResult(SwiperReadModel[] models, WorkingKey trackKey, String encryptType) {
            return read(models, trackKey);
        }

        @Override
        public SwipResult readSimposResult(SwiperReadModel[] models, TrackSecurityPaddingType padding, WorkingKey trackKey,
                                           String encryptType, byte[] random, byte[] extInfo) {
            return read(models, trackKey);
        }

        private SwipResult read(SwiperReadModel[] models, WorkingKey trackKey) {
            checkAlive();
            reader.requireKey(trackKey.getIndex());
            List<SwiperReadModel> m = Arrays.asList(models);
            ME15Card card = reader.card();
            if (m.contains(SwiperReadModel.READ_IC_SECOND_TRACK)) {
                if (reader.presented() != ME15Reader.Presented.INSERTED) {
                    return new SwipResult(SwipResultType.NO_CARD, null, null, null, null, null);
                }
                return new SwipResult(SwipResultType.SUCCESS, ascii(card.getTrack2()), null, card.getExpiry(),
                        card.getServiceCode(), new AccountInfo(card.getPan()));
            }
            if (reader.presented() != ME15Reader.Presented.SWIPED) {
                return new SwipResult(SwipResultType.NO_CARD, null, null, null, null, null);
            }
            if (!card.isTrackReadable()) {
                return new SwipResult(SwipResultType.TRACK_ERROR, null, null, null, null, null);
            }
            byte[] t2 = m.contains(SwiperReadModel.READ_SECOND_TRACK) ? ascii(card.getTrack2()) : null;
            byte[] t3 = m.contains(SwiperReadModel.READ_THIRD_TRACK) ? ascii(card.getTrack3()) : null;
            return new SwipResult(SwipResultType.SUCCESS, t2, t3, card.getExpiry(), card.getServiceCode(),
                    new AccountInfo(card.getPan()));
        }
    };

    private static byte[] ascii(String s) {
        return s == null ? null : s.getBytes(StandardCharsets.US_ASCII);
    }

    private final PinInput pinInput = new PinInput() {
        @Override
        public void loadWorkingKey(WorkingKeyType type, int mainKeyIndex, int workingKeyIndex, byte[] keyData, byte[] checkValue) {
            checkAlive();
            reader.loadWorkingKey(workingKeyIndex, keyData, checkValue);
        }

        @Override
        public byte[] encrypt(WorkingKey key, byte[] data) {
            checkAlive();
            return reader.encrypt(key.getIndex(), data);
        }

        @Override
        public byte[] calcMac(WorkingKey key, byte[] data) {
            checkAlive();
            return reader.mac(key.getIndex(), data);
        }
    };

    private final LCD lcd = new LCD() {
        @Override
        public void clearScreen() {
            checkAlive();
            reader.display("");
        }
    };

    private final EmvModule emv = new EmvModule() {
        @Override
        public EmvTransController getEmvTransController(final EmvControllerListener listener) {
            checkAlive();
            return new EmvTransController() {
                private String arc;
                private boolean cancelled;

                @Override
                public void startEmv(BigDecimal amount, BigDecimal cashback, boolean forceOnline) {
                    if (reader.presented() != ME15Reader.Presented.INSERTED) {
                        listener.onError(this, new DeviceRTException(1010, "no chip card inserted"));
                        return;
                    }
                    ME15Card card = reader.card();
                    Map<Integer, byte[]> data = card.emvData(amount, reader.getSn());
                    EmvTransInfo info = new EmvTransInfo(data, card.getPan(), card.getSequenceNumber());
                    try {
                        listener.onRequestOnline(this, info);
                        listener.onEmvFinished(!cancelled && "00".equals(arc), info);
                    } catch (Exception e) {
                        listener.onError(this, e);
                    }
                }

                @Override
                public void secondIssuance(SecondIssuanceRequest request) {
                    arc = request.getAuthorisationResponseCode();
                }

                @Override
                public void cancelEmv() {
                    cancelled = true;
                }
            };
        }
    };
}
